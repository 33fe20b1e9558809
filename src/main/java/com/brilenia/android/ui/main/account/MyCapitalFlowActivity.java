/*
 * Hosts two pages of capital-flow fragments, one for available funds and one for frozen funds,
 * with a title-bar button that opens a type filter. initView gives each fragment a bundle argument
 * that selects its kind, wires the pager and indicator, and then requests the type list. The
 * shared currentCapitalFlowEntityList is filled when that request succeeds, with an "all" entry
 * placed first. The first button tap creates the filter pop from that list. Picking a type sets
 * the title and makes both fragments refresh with the type's name.
 */
package com.brilenia.android.ui.main.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.CapitalFlowType;
import com.brilenia.android.ui.main.mine.MyCapitalFlowFragment;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.TitleBarView;
import com.brilenia.android.view.ViewPagerIndicator;
import com.brilenia.android.view.pop.CapitalFlowTypePop;

import java.util.ArrayList;
import java.util.List;

public class MyCapitalFlowActivity extends YBaseActivity implements SwipeRefreshLayout.OnRefreshListener, CapitalFlowTypePop.PopClick {

    /**
     * Key that both fragments read from their arguments; the next two constants are its possible
     * values.
     */
    public static final String CAPITAL_FLOW_CONTANTS = "capitalflow";//资金流水标志
    public static final String CAPITAL_FLOW_AVI_PARAM = "available";//可用资金流水
    public static final String CAPITAL_FLOW_FROZEN_PARAM = "frozen";//冻结资金流水
    private TitleBarView tbv;
    /**
     * Index 0 holds available funds and index 1 frozen funds, in the same order as the tab titles.
     */
    private MyCapitalFlowFragment[] fragments = new MyCapitalFlowFragment[2];
    private ViewPagerIndicator vpindicator_mycapitalflow;
    private ViewPager viewpager_mycapitalflow;
    CapitalFlowTypePop capitalFlowTypePop;
    private int currentPos;
    /**
     * Filled only by requstAllCapitalFlowType and read by the pop; it stays empty if the type
     * request fails.
     */
    List<CapitalFlowType> currentCapitalFlowEntityList = new ArrayList<CapitalFlowType>();

    @Override
    public void onRefresh() {//刷新监听

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                // The pop is created on the first tap only and reused afterwards, so later taps
                // skip construction.
                if (capitalFlowTypePop == null) {
                    capitalFlowTypePop = new CapitalFlowTypePop(this, tbv, currentCapitalFlowEntityList);
                    capitalFlowTypePop.setData(currentCapitalFlowEntityList);
                    capitalFlowTypePop.setOnPopClickListern(this);
                }
                capitalFlowTypePop.show();
                break;
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_my_capital_flow;
    }

    @Override
    protected void initView() {
        vpindicator_mycapitalflow = (ViewPagerIndicator) findViewById(R.id.vpindicator_mycapitalflow);
        viewpager_mycapitalflow = (ViewPager) findViewById(R.id.viewpager_mycapitalflow);
        vpindicator_mycapitalflow.setTabItemTitles(new String[]{//title
                getString(R.string.zijinliushui),
                getString(R.string.dongjiezijinliushui),
        });
        //普通状态文字颜色
        vpindicator_mycapitalflow.setTextNormalColor(0xFF999999);
        //选中状态文字颜色
        vpindicator_mycapitalflow.setTextPitchOnColor(0xFFF2B107);
        //可见tab数目
        vpindicator_mycapitalflow.setVisibleTabCount(2);
        // Tab 0, available funds, is selected at start.
        vpindicator_mycapitalflow.setViewPager(
                viewpager_mycapitalflow,
                0//初始tab
        );
        tbv = (TitleBarView) findViewById(R.id.tbv);
        tbv.setRightClickListener(this);
        //页面
        fragments[0] = new MyCapitalFlowFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString(CAPITAL_FLOW_CONTANTS,CAPITAL_FLOW_AVI_PARAM);
        fragments[0].setArguments(bundle0);
        fragments[1] = new MyCapitalFlowFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString(CAPITAL_FLOW_CONTANTS,CAPITAL_FLOW_FROZEN_PARAM);
        fragments[1].setArguments(bundle1);
        // With only two pages, a limit of 3 keeps both fragments retained when off screen.
        viewpager_mycapitalflow.setOffscreenPageLimit(3);
        viewpager_mycapitalflow.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances; instantiateItem keeps the fragments array on the
                // objects the pager shows.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // 重建后页面取自 FragmentManager 恢复的实例, 数组随之指向它们
                fragments[position] = (MyCapitalFlowFragment) super.instantiateItem(container, position);
                return fragments[position];
            }
        });
        requstAllCapitalFlowType();//请求资金流水类型
    }

    @Override
    public void clickPop(CapitalFlowType mCapitalFlowType) {
        // The title shows the type's display value, while the fragments get its name. For example,
        // the local "all" entry titles the bar "全部" and sends "all".
        tbv.setTitleText(mCapitalFlowType.getValue());//设置当前选中项
        //刷新每一个页面
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].onRefresh(mCapitalFlowType.getName());
        }
    }

    //资金流水类型
    private void requstAllCapitalFlowType() {
        // Clearing first keeps a repeat call from adding a second copy of the types and a second
        // "all" entry.
        currentCapitalFlowEntityList.clear();
        // Built on the client, not fetched, with name "all" and display value "全部".
        CapitalFlowType mCapitalFlowTypeAll = new CapitalFlowType("all", "全部");
        RequestParams params = new RequestParams(1);
        ClientUtlis.post(this, UrlsConfig.user_funds_type, params, this, new DialogCallback<List<CapitalFlowType>>(this) {
            @Override
            public void onSuccess(List<CapitalFlowType> capitalFlowEntityList, String msg) {
                // The server's types fill the list in place (a pop opened earlier holds it), then
                // "all" goes to index 0. For example, types [A, B] become [all, A, B].
                currentCapitalFlowEntityList.addAll(capitalFlowEntityList);
                currentCapitalFlowEntityList.add(0, mCapitalFlowTypeAll);

            }

            @Override
            public void onError(String msg, int code) {
                // After an error the list stays empty, without even the "all" entry, so the pop
                // has nothing to offer.
                ToastUtils.showDisplay(msg);
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);

            }
        });
    }
}
