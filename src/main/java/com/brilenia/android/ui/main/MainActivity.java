/*
 * Hosts five tab pages and switches between them from a RadioGroup. The "tz" extra, read on
 * creation and on each new intent, picks the tab: selectTab checks its button, the change listener
 * maps the button id back to an index, and showTab hides the current page and shows or adds the
 * new one. Pages that have been added stay added, so each keeps its state. The activity also shows
 * an unread count on the message tab and a red point when a subscription event arrives.
 */
package com.brilenia.android.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.event.MessageEvent;
import com.brilenia.android.event.MessageEventType;
import com.brilenia.android.ui.main.home.HomeFragment;
import com.brilenia.android.ui.main.message.MessageFragment;
import com.brilenia.android.ui.main.ranking.RankingFragment;
import com.brilenia.android.ui.main.strategy.StrategyFragment;
import com.brilenia.android.ui.main.user.UserFragment;

/**
 * 主界面: 首页 / 排行 / 策略 / 消息 / 我的 五个页签, 额外参数 "tz" 为页签序号
 */
public class MainActivity extends YBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The order must match the fragments array, because one index picks both the button and the
     * page and is also the value of "tz".
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_ranking, R.id.rb_strategy, R.id.rb_message, R.id.rb_user};

    private Fragment[] fragments;
    private RadioGroup rg_tab;
    private TextView tv_msg_num;
    /**
     * Stays -1 until the first page is shown, so nothing is hidden on the first switch.
     */
    private int current = -1;

    /** "我的" 页签上的订阅红点 */
    public ImageView iv_red_point;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        tv_msg_num = (TextView) findViewById(R.id.tv_msg_num);
        iv_red_point = (ImageView) findViewById(R.id.iv_red_point);
        fragments = new Fragment[]{new HomeFragment(), new RankingFragment(), new StrategyFragment(),
                new MessageFragment(), new UserFragment()};
        rg_tab.setOnCheckedChangeListener(this);
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        int tz = intent.getIntExtra("tz", 0);
        // Any out-of-range tab index falls back to the first tab.
        if (tz < 0 || tz >= TAB_IDS.length) tz = 0;
        // RadioGroup.check does not notify the listener when that button is already checked, so in
        // that case the page is shown directly.
        if (rg_tab.getCheckedRadioButtonId() == TAB_IDS[tz]) {
            showTab(tz);
        } else {
            rg_tab.check(TAB_IDS[tz]);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Selecting the tab that is already visible does nothing.
        if (index == current) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.flayout_main, fragments[index]);
        }
        current = index;
        // Allowing state loss keeps the switch from throwing when it runs after the activity state
        // has been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * 消息页签上的未读数
     */
    public void setNumText(int num) {
        if (num > 0) {
            tv_msg_num.setVisibility(View.VISIBLE);
            // Counts above 99 show as "99+", so 150 displays "99+".
            tv_msg_num.setText(num > 99 ? "99+" : String.valueOf(num));
        } else {
            tv_msg_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageEventMainThread(MessageEvent messageEvent) {
        super.onMessageEventMainThread(messageEvent);
        // 订阅记录变化时点亮 "我的" 页签红点
        if (messageEvent != null && messageEvent.getType() == MessageEventType.SUBSCRIBE_STATUS) {
            // Only made visible here; nothing in this class hides it again.
            iv_red_point.setVisibility(View.VISIBLE);
        }
    }
}
