/*
 * Base activity that sets up a shared wait dialog, reports page resume and pause to Baidu
 * statistics, and cancels toasts on destroy. The wait dialog is created once in onCreate and
 * reused afterwards: initDialog changes its text, waitShow attaches it as the "wait" fragment, and
 * waitDismiss removes it. Subclasses set their layout through requsetContent, which also colours
 * the status bar.
 */
package com.brilenia.android.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.baidu.mobstat.StatService;
import com.brilenia.android.R;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.utils.statusbar.StatusBarCompat;
import com.brilenia.android.view.dialog.WaitDialog;

/**
 * 不随便 添加方法(包括接口实现编辑)
 */
public abstract class XBaseActivity extends BasePermissionsActivity {

    /**
     * 通用性的 开始等待对话框
     */
    public WaitDialog mWaitDialog;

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

    public abstract void initEvent();


    /**
     * onCreate 调用  ,启动
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // mActivity must be set before initDialog runs, because initDialog returns null while
        // mActivity is null.
        mActivity = this;
        mWaitDialog = initDialog("请求网络中...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the statistics library sees each visible period of this page.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


    /**
     * 设置布局并设置状态栏颜色
     */
    protected void requsetContent(int layoutId) {
        setContentView(layoutId);
        //设置标题栏颜色
        StatusBarCompat.setStatusBarColor(this,ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));  // 状态栏为颜色
    }

    /**
     * 最后 资源的释放
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
    }


    /**
     * 创建等待对话框, 已存在时只更新提示文字
     */
    public WaitDialog initDialog(String msg) {
        // Returns null when called before onCreate has set mActivity; after the first call it
        // returns the same dialog instance each time.
        if (mActivity != null) {
            if (mWaitDialog == null) {
                // The transaction only removes an old "wait" fragment and is not put on the back
                // stack. The new dialog is attached later by waitShow.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("wait");
                if (prev != null) {
                    ft.remove(prev);
                }
                mWaitDialog = WaitDialog.newInstance(msg);
                // Back and outside taps cannot close the dialog, so only waitDismiss removes it.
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
        // Does nothing when the page is finishing, the dialog was never created, or the dialog is
        // already visible, so repeated calls do not stack fragments.
        if (mActivity != null && !mActivity.isFinishing() && mWaitDialog != null && !mWaitDialog.isVisible()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // An empty tag means the dialog has not been added yet, so show adds it under "wait"
            // and commits. Once added, the dialog keeps its tag and is only made visible again,
            // with a commit that is allowed even after state is saved.
            if (StringUtils.isEmpty(mWaitDialog.getTag())) {
                mWaitDialog.show(ft, "wait");
            } else {
                ft.show(mWaitDialog);
                ft.commitAllowingStateLoss();
            }
        }
    }
    /**
     * 关闭正在显示的等待对话框
     */
    public void waitDismiss() {
        // Only a visible dialog is dismissed; allowing state loss keeps the dismiss from throwing
        // after onSaveInstanceState.
        if (mActivity != null && !mActivity.isFinishing() && mWaitDialog != null && mWaitDialog.isVisible()) {
            mWaitDialog.dismissAllowingStateLoss();
        }
    }
}
