/*
 * Fragment base that inflates the subclass layout, obtains a presenter and attaches itself as that
 * presenter's view, then hands the inflated view to initView. The presenter is detached when the
 * view is destroyed, and loadPresenter may return null for screens without one.
 */
package com.brilenia.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilenia.android.mvp.IView;

/**
 * MVP 的 Fragment 基类: 填充 getLayoutId(), 绑定 loadPresenter() 给出的 Presenter (可为 null), 再 initView
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IView {

    /**
     * Replaced on every onCreateView; after onDestroyView it keeps its last value and is only
     * detached.
     */
    protected P mPresenter;

    protected abstract P loadPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // The presenter is created and attached before initView, so initView can already call into
        // it.
        mPresenter = loadPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After detaching, the presenter's getView returns null, so late callbacks can check for
        // that.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
