/*
 * Base activity that runs a fixed setup order in onCreate: register with EventBus, read the intent
 * extras, create the wait dialog, set the layout, bind views with ButterKnife, colour the status
 * bar, and call initView. It filters fast repeated clicks before passing view ids to
 * initViewClick, closes itself on a FINISH_ACTIVITY event, and unregisters from EventBus in
 * onDestroy.
 */
package com.brilenia.android.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.brilenia.android.R;
import com.brilenia.android.event.MessageEvent;
import com.brilenia.android.event.MessageEventType;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.utils.statusbar.StatusBarCompat;
import com.brilenia.android.view.dialog.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class YBaseActivity extends BasePermissionsActivity implements View.OnClickListener {

    /**
     * Intent 传入的 Bundle
     */
    public Bundle mBunble;

    /**
     * 实例化布局 返回layoutid ,注意返回 0 时候需要手动绑定
     */
    protected abstract int setContentLayout();

    /**
     * 初始化布局, 在 onCreate 中设置布局之后调用
     */
    protected abstract void initView();

    /**
     * 当点击控件之后,可进入此方法中进行点击上做一些处理
     */
    protected void initViewClick(int viewId) {

    }



    /**
     * 提供 本类的 类型的 Context
     * 通用性  且 只用于  activity ,不用于 Broadcast
     * Context 生命周期是 有一定的限制性和技巧性
     */
    public Context mContext = null;


    /**
     * 当前 Activity
     */
    public Activity mActivity = null;

    /**
     * onCreate 调用  ,启动
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mActivity = this;

        // Undone in onDestroy; while registered, every YBaseActivity receives each posted
        // MessageEvent.
        registerEventBus(); //在 onDestroy 中注销

        // Null when the starting intent has no extras.
        mBunble = getIntent().getExtras();

        // Runs after mActivity is set, because initDialog returns null without it.
        mWaitDialog = initDialog("请求网络中...");

        // A layout id of 0 skips setContentView so the subclass can set its content itself.
        // ButterKnife binds on the next line, so that content must already exist by then.
        if (setContentLayout() != 0) setContentView(setContentLayout());


        ButterKnife.bind(this);
        //设置标题栏颜色
        StatusBarCompat.setStatusBarColor(this,ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));  // 状态栏为颜色

        // Called last, so views are already bound and the status bar coloured when subclasses
        // initialise.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 最后 资源的释放
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();

        ToastUtils.cancel();

    }

    /**
     * 在发送事件的线程中接收 EventBus 事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {

    }

    /**
     * 在主线程中接收 EventBus 事件, type 为 1 时关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(MessageEvent messageEvent) {
        if (messageEvent!=null){
             switch(messageEvent.getType()) {
                 // Every registered YBaseActivity receives the event, so posting FINISH_ACTIVITY
                 // closes all of them at once; other types are ignored here.
                 case MessageEventType.FINISH_ACTIVITY : finish();break;
             }
        }
    }

    /**
     * 注册 EventBus
     */
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * 注销 EventBus
     */
    protected void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void setIntent(Class<? extends Activity> ativity) {
        Intent intent = new Intent(this, ativity);
        startActivity(intent);
    }

    public void setIntent(Class<? extends Activity> ativity, Bundle bundle) {
        Intent intent = new Intent(this, ativity);
        // The bundle's entries are copied into the intent, where a YBaseActivity target reads them
        // back as mBunble.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 通用性的 开始等待对话框
     */
    private WaitDialog mWaitDialog;

    /**
     * 创建等待对话框, 已存在时只更新提示文字
     */
    public WaitDialog initDialog(String msg) {
        if (mActivity != null) {
            if (mWaitDialog == null) {
                // Removes any leftover "wait" fragment before the new dialog is made; this
                // transaction adds nothing.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("wait");
                if (prev != null) {
                    ft.remove(prev);
                }
                mWaitDialog = WaitDialog.newInstance(msg);
                mWaitDialog.setCancelable(false);
                ft.commit();
            } else {
                mWaitDialog.setMsg(msg);
            }
            return mWaitDialog;
        } else {
            return null;
        }
    }

    /**
     * 对话框没有 tag 时以 tag "wait" 显示, 否则直接显示
     */
    public void waitShow() {
        if (mActivity != null && !mActivity.isFinishing() && mWaitDialog != null && !mWaitDialog.isVisible()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // An empty tag means the dialog was never added, so it is added under "wait".
            // Otherwise the existing fragment is only made visible, with a commit that is allowed
            // even after state is saved.
            if (StringUtils.isEmpty(mWaitDialog.getTag())) {
                mWaitDialog.show(ft, "wait");
            } else {
                ft.show(mWaitDialog);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 关闭等待对话框
     */
    public void waitDismiss() {
        // A visible dialog is dismissed with state loss allowed. A hidden one still gets a plain
        // dismiss, and any exception that dismiss throws is ignored.
        if (mActivity != null && !mActivity.isFinishing() && mWaitDialog != null) {
            if (mWaitDialog.isVisible()) {
                mWaitDialog.dismissAllowingStateLoss();
            } else {
                try {
                    mWaitDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that isFastDoubleClick rejects never reach initViewClick.
        if (!isFastDoubleClick()) {
            initViewClick(view.getId());
        }
    }

    /**
     * Time of the last accepted click in milliseconds. It starts at 0, so the first click always
     * passes.
     */
    private long lastClickTime;

    /**
     * 500 毫秒内的重复点击视为快速双击
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // For example, clicks at 1000 ms and 1300 ms differ by 300, so the second click is
        // rejected and lastClickTime stays at 1000. A click at 1600 then differs by 600 and
        // passes. A difference of 0 or less also passes.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
