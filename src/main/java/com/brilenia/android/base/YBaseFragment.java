/*
 * Abstract support-library fragment base that inflates a subclass layout, binds ButterKnife views
 * to it, and turns lifecycle, hide/show and ViewPager visibility callbacks into four hooks:
 * mResume/mPause for being on screen and mStart/mStop for being visible to the user. The firstInit
 * flag links onResume and setUserVisibleHint so the first mStart fires only once a view exists,
 * and onDestroyView resets it for the next view. The fragment stays registered on the default
 * EventBus from onCreate to onDestroy. Clicks pass through a 500 ms double-click filter before
 * reaching initViewClick by view id.
 */
package com.brilenia.android.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilenia.android.event.MessageEvent;
import com.brilenia.android.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must be a YBaseActivity, because onAttachToContext casts the attached context to it.
 */
public abstract class YBaseFragment extends Fragment implements View.OnClickListener {
    /**
     * 得到Activity,防止没有和activity关联导致activity为null
     */
    protected YBaseActivity mActiivty = null;
    protected Context mContext = null;
    /**
     * 得到contentview布局,防止无法得到activity中局部的控件
     */
    protected View contentView = null;
    /**
     * butter knife
     */
    Unbinder unbinder;
    /**
     * 是否为首次初始化
     */
    protected boolean firstInit = true;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * 23以下的方法
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and above this override leaves the work to onAttach(Context), so it only calls
        // onAttachToContext on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    protected void onAttachToContext(Context context) {
        this.mContext = context;
        // A host that is not a YBaseActivity makes this cast throw ClassCastException during
        // attach.
        this.mActiivty = (YBaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(setContentLayout(), container, false);
        unbinder = ButterKnife.bind(this, contentView);
        initView();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 标记为可以下次再次初始化加载
        firstInit = true;
        // unbinder is only set in onCreateView, so this relies on a view having been created;
        // unbinding drops the bindings to the destroyed views.
        unbinder.unbind();
    }

    /**
     * 重写 onCreate 注册eventBus
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册eventBus
        registerEventBus();
    }

    /**
     * 重写 onResume 表示当前frag 完全展示给用户
     */
    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden with hide() gets no mResume here; onHiddenChanged reports it when it
        // is shown again.
        if (!isHidden()) {
            mResume();
        }
        // 只有第一次 如果ViewPager将缓存fragment设置为0 会出现初始化页面不执行onHiddenChanged
        if (firstInit) {
            firstInit = false;
            // 并且 frag获得用户可见提示了
            if (getUserVisibleHint()) {
                mStart();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            mPause();
        }
    }

    /**
     * 重写 onDestroy解绑eventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    /**
     * onHiddenChanged调用时机:
     * 1 当前的这个fragment已经手动的show()或者hide()调用过一次
     * 2 若这个fragment已经手动的show()或者hide()调用过一次    在调用 getSupportFragmentManager().beginTransaction().attach(fragment)或者detach(fragment)
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 隐藏
            mPause();
        } else {
            mResume();
        }
    }

    /**
     * 第一次出场可见调用时机:
     * 1 这个fragment显示出来的时候
     * 2 frag已经显示出来 重新打开app的时候  判断是否不是第一次启动 并且 可见的
     * 3 viewPage打开过程中这个fragment显示出来的时候
     * 4 viewPage还原的时候这个fragment显示出来的时候
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before attach, for example from a ViewPager adapter; such calls are
        // ignored and onResume catches up through firstInit.
        if (mActiivty == null)
            return;
        if (isVisibleToUser) {
            // Before the first onResume, firstInit is still true, so a visible hint does not start
            // yet; example: hint true, then onResume with firstInit true, gives exactly one
            // mStart.
            if (!firstInit) {
                mStart();
            }
        } else {
            // mStop fires on every false hint after attach, even if mStart never ran.
            mStop();
        }
    }

    protected void mResume() {
    }

    protected void mPause() {
    }

    public void mStart() {
    }

    public void mStop() {
    }

    protected View getContentView() {
        return contentView;
    }

    protected abstract int setContentLayout();

    protected abstract void initView();

    protected void initViewClick(int id) {
    }

    protected <T extends View> T findViewById(int id) {
        // Returns null before attach or before onCreateView has set contentView.
        if (mActiivty != null && contentView != null)
            return contentView.findViewById(id);
        return null;
    }

    /**
     * 注册EventBus 接收消息 发布线程
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
    }


    /**
     * 注册EventBus 接收消息 主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(MessageEvent messageEvent) {
    }


    /**
     * 注册EventBus
     */
    protected void registerEventBus() {
        // Both subscriber methods carry @Subscribe, so registering succeeds; events keep arriving
        // while the view is destroyed, until onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 解绑eventBus
     */
    protected void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /* 启动一个activity
           * @param ativity
    */
    public void setIntent(Class<? extends Activity> ativity) {
        if (mActiivty == null) {
            // Without an attached activity nothing is started; only a debug log line is written.
            LogUtils.d("");
        } else {
            Intent intent = new Intent(mActiivty, ativity);
            startActivity(intent);
        }
    }

    //启动一个activity,携带参数
    public void setIntent(Class<? extends Activity> ativity, Bundle bundle) {
        Intent intent = new Intent(mActiivty, ativity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Starts at 0, so the first click always gives a large difference and is accepted.
     */
    private long lastClickTime;

    /**
     * 防重复点击
     *
     * @return
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: an accepted click at 1000 ms, then one at 1300 ms gives 300 and is rejected
        // without moving lastClickTime; one at 1600 ms gives 600 and is accepted. A difference of
        // zero or less also counts as accepted.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            initViewClick(v.getId());
        }
    }
}
