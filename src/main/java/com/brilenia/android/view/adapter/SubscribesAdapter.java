/*
 * Adapter that registers the given fragments in order and reports page titles from a parallel
 * list.
 */
package com.brilenia.android.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brilenia.android.base.BaseFragmentAdapter;

import java.util.List;

/**
 * 订阅页面：每页一个 Fragment 和一个标题
 */
public class SubscribesAdapter extends BaseFragmentAdapter {

    private List<String> titles;

    public SubscribesAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        for (Fragment fragment : fragments) {
            addItem(fragment);
        }
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list needs an entry for every fragment position, or this throws.
        return titles.get(position);
    }
}
