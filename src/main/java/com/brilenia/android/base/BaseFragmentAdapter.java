/*
 * ViewPager adapter over a list of fragments, shown in the order they were added.
 */
package com.brilenia.android.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 addItem 的顺序显示 Fragment 的 ViewPager 适配器
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Position n maps to the n-th fragment passed to addItem.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addItem(Fragment fragment) {
        fragments.add(fragment);
        // Makes the pager read getCount again after each append.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to size-1 throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
