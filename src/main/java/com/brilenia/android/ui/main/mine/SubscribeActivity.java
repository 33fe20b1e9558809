/*
 * Shows two swipeable tabs, one for the people the user subscribes to and one for the people
 * subscribed to the user, each backed by its own fragment. `initView` fills the title list and
 * fragment list in the same order, gives both to `SubscribesAdapter` and links the TabLayout to
 * the ViewPager. When the intent extra `INTENT_TYPE_SUB` is "4", the title bar's left button opens
 * `MainActivity` with extra `tz` = 3 and finishes this screen.
 */
package com.brilenia.android.ui.main.mine;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.view.TitleBarView;
import com.brilenia.android.view.adapter.SubscribesAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubscribeActivity extends YBaseActivity {

    @BindView(R.id.tb_subscribe)
    TabLayout tbSubscribe;
    @BindView(R.id.vp_subscribe_container)
    ViewPager vpSubscribeContainer;
    @BindView(R.id.tb_sub_title)
    TitleBarView tbSubTitle;
    private SubscribesAdapter adapter;

    /**
     * The fragment and title lists are index-aligned: entry i of `titles` labels entry i of
     * `fragments`.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected int setContentLayout() {
        return R.layout.activity_subscribe;
    }

    @Override
    protected void initView() {
        // Calling `equals` on the constant keeps a missing extra from throwing; it simply leaves
        // the title bar's default left action in place.
        if ("4".equals(getIntent().getStringExtra("INTENT_TYPE_SUB"))) {
            tbSubTitle.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SubscribeActivity.this, MainActivity.class);
                    intent.putExtra("tz", 3);
                    startActivity(intent);
                    finish();
                }
            });
        }
        titles.add("我订阅的人");
        titles.add("订阅我的人");
        fragments.add(new MySubscribeFragment());
        fragments.add(new SubscribeForMeFragment());
        adapter = new SubscribesAdapter(getSupportFragmentManager(), fragments, titles);
        vpSubscribeContainer.setAdapter(adapter);
        // Runs after `setAdapter`, so the tab strip is built from the adapter that is already
        // attached.
        tbSubscribe.setupWithViewPager(vpSubscribeContainer);
    }

    /**
     * Starts the screen without `INTENT_TYPE_SUB`, so the title bar keeps its default left action.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        context.startActivity(intent);
    }
}
