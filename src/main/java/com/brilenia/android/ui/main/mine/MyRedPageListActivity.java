/*
 * Hosts three red-packet tabs, each a MyRedPageFragement given its own status through its
 * arguments: "0" for usable, "1" for used and "-1" for the third tab. The indicator shows titles
 * from string resources and is linked to the pager starting on tab 0. The pager serves the
 * prebuilt fragment instances by position.
 */
package com.brilenia.android.ui.main.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.view.ViewPagerIndicator;

public class MyRedPageListActivity extends YBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ViewPagerIndicator vpindicator_myredpage;
    private ViewPager viewpager_myredpage;
    /**
     * Its length of 3 matches the three tab titles and is also the pager's page count.
     */
    private YBaseFragment[] fragments = new YBaseFragment[3];

    @Override
    protected int setContentLayout() {
        return R.layout.activity_my_red_page_list;
    }

    @Override
    protected void initView() {
        vpindicator_myredpage = (ViewPagerIndicator) findViewById(R.id.vpindicator_myredpage);
        viewpager_myredpage = (ViewPager) findViewById(R.id.viewpager_myredpage);
        vpindicator_myredpage.setTabItemTitles(new String[]{getString(R.string.canuse), getString(R.string.alreadyuse), getString(R.string.oldreadpage)});
        vpindicator_myredpage.setTextNormalColor(getResources().getColor(R.color.color_99));
        vpindicator_myredpage.setTextPitchOnColor(getResources().getColor(R.color.gold));
        vpindicator_myredpage.setViewPager(viewpager_myredpage, 0);
        fragments[0] = new MyRedPageFragement();
        Bundle bundle0 = new Bundle();
        bundle0.putString(MyRedPageFragement.RED_PAGE_CONTANTS, MyRedPageFragement.PARAM_ISUSE);
        fragments[0].setArguments(bundle0);

        fragments[1] = new MyRedPageFragement();
        Bundle bundle1 = new Bundle();
        bundle1.putString(MyRedPageFragement.RED_PAGE_CONTANTS, MyRedPageFragement.PARAM_ALREAD_USE);
        fragments[1].setArguments(bundle1);

        fragments[2] = new MyRedPageFragement();
        Bundle bundle2 = new Bundle();
        bundle2.putString(MyRedPageFragement.RED_PAGE_CONTANTS, MyRedPageFragement.PARAM_NOUSE);
        fragments[2].setArguments(bundle2);

        // With three pages, a limit of 3 keeps every page's fragment alive while swiping, so tabs
        // are not rebuilt and reloaded on each switch.
        viewpager_myredpage.setOffscreenPageLimit(3);
        viewpager_myredpage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same prebuilt instance for each position, so the arguments set above
                // are the ones the page sees.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

    }

    @Override
    public void onRefresh() {

    }
}
