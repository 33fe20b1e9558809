/*
 * Abstract fragment base that defers data loading until its view exists and it is marked visible
 * to the user, as with ViewPager pages. isInit and isLoad are shared by onCreateView,
 * setUserVisibleHint and onDestroyView, and isCanLoadData runs from the first two to call lazyLoad
 * or stopLoad. Clicks are routed to initViewClick by view id with no throttling.
 */
package com.brilenia.android.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

public abstract class YLazyBaseFragment extends Fragment implements View.OnClickListener {
    protected final String TAG = "LazyLoadFragment";
    /**
     * True only between onCreateView and onDestroyView.
     */
    protected boolean isInit = false;
    /**
     * Set once lazyLoad has run, so stopLoad is only called after a load.
     */
    protected boolean isLoad = false;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container, false);
        isInit = true;
        /**初始化的时候去加载数据**/
        isCanLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 视图已初始化时，根据是否对用户可见来加载或停止加载数据
     */
    private void isCanLoadData() {
        // Hints that arrive before the view exists are ignored; onCreateView checks again.
        if (!isInit) {
            return;
        }

        if (getUserVisibleHint()) {
            // Runs each time the hint turns true while the view exists; swiping away and back
            // gives stopLoad and then lazyLoad again.
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }

    protected abstract void lazyLoad();

    protected abstract int setContentView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    protected View getContentView() {
        return view;
    }

    protected void stopLoad() {

    }


    protected void initViewClick(int id) {
    }

    @Override
    public void onClick(View v) {
        initViewClick(v.getId());
    }

    protected void showToast(String s) {
        // Only text that StringUtils.isEmpty does not treat as empty is shown.
        if (!StringUtils.isEmpty(s))
            ToastUtils.showShort(s);
    }

    protected <T extends View> T findViewById(int id) {
        // Relies on onCreateView having set the view.
        return (T) getContentView().findViewById(id);
    }

    //启动一个activity,携带参数
    public void setIntent(Class<? extends Activity> ativity, Bundle bundle) {
        Intent intent = new Intent(getActivity(), ativity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 启动一个activity
    public void setIntent(Class<? extends Activity> ativity) {
        Intent intent = new Intent(getActivity(), ativity);
        startActivity(intent);
    }

}
