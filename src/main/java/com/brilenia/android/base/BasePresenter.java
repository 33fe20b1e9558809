package com.brilenia.android.base;

import com.brilenia.android.mvp.IPresenter;
import com.brilenia.android.mvp.IView;

/**
 * MVP 的 Presenter 基类: 由 BaseFragment 在建好视图时绑定, 销毁时解绑
 */
public class BasePresenter<V extends IView> implements IPresenter<V> {

    private V mView;

    @Override
    public void attachView(V mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /** 解绑后为 null */
    @Override
    public V getView() {
        return mView;
    }
}
