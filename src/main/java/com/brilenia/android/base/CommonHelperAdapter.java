/*
 * Narrows BaseQuickAdapter to one abstract binding method, myConvert, for lists whose rows all use
 * a single layout id.
 */
package com.brilenia.android.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 通用的 BaseQuickAdapter, 由子类实现 myConvert 绑定数据
 */
public abstract class CommonHelperAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public CommonHelperAdapter(int LayoutId , List<T> data) {
        super(LayoutId,data);
    }

    public CommonHelperAdapter(int LayoutId) {
        super(LayoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Forwards each bind from the base adapter unchanged, so subclasses only implement
        // myConvert.
        myConvert(helper, item);
    }

    public abstract void myConvert(BaseViewHolder helper, T item);
}
