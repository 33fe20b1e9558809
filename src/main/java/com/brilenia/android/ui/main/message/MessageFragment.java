/*
 * Message tab that shows unread badges for strategy dynamics and for system messages, and opens
 * their list screens. Each time the fragment resumes it posts to the count endpoint; the reply
 * sets the total on the hosting MainActivity and shows or hides each badge. Tapping a row hides
 * its badge at once, ahead of the next count request, then moves to the matching activity.
 */
package com.brilenia.android.ui.main.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.NewsNumEntity;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.utils.BarUtils;
import com.brilenia.android.utils.ToastUtils;

public class MessageFragment extends YBaseFragment {
    private TextView tv_my_strategy_count;
    private TextView tv_system_count;
    private View tv_space;
    private RelativeLayout rl_my_strategy;
    private RelativeLayout rl_system;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        tv_space = findViewById(R.id.tv_space);
        // The cast needs tv_space to sit inside a LinearLayout; its height is set to the status
        // bar height so the content starts below the bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_space.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        tv_space.setLayoutParams(params);

        rl_my_strategy = findViewById(R.id.rl_my_strategy);
        rl_system = findViewById(R.id.rl_system);
        tv_my_strategy_count = findViewById(R.id.tv_my_strategy_count);
        tv_system_count = findViewById(R.id.tv_system_count);
        // The fragment itself is the listener; initViewClick gets the clicked view's id and picks
        // the screen from it.
        rl_my_strategy.setOnClickListener(this);
        rl_system.setOnClickListener(this);
    }

    @Override
    protected void initViewClick(int viewID) {
        if (viewID == R.id.rl_my_strategy) {
            //跳转到策略动态 页面 ：去除本地显示
            tv_my_strategy_count.setVisibility(View.GONE);
            setIntent(StrategyDynamicsActivity.class);
        } else if (viewID == R.id.rl_system) {
            //跳转到系统消息 ：去除本地显示
            tv_system_count.setVisibility(View.GONE);
            setIntent(SystemNewsActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from either list screen fetches fresh counts from
        // the server.
        getNewsNum();
    }

    public void getNewsNum() {
        RequestParams params = new RequestParams(1);
        ClientUtlis.post(mActiivty, UrlsConfig.flag, params, this, new DialogCallback<NewsNumEntity>(mActiivty, false) {
            @Override
            public void onSuccess(NewsNumEntity newsNumEntity, String msg) {
                // getActivity returns null once the fragment is detached, so the total is pushed
                // only while the fragment is still attached.
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.setNumText(newsNumEntity.getTotalCount());
                }
                //消息数量
                if (newsNumEntity.getStrategyCount() == 0) {
                    tv_my_strategy_count.setVisibility(View.GONE);
                } else {
                    tv_my_strategy_count.setVisibility(View.VISIBLE);
                    // Concatenating with "" turns the int into text; passing the int alone would
                    // call the setText overload that takes a string resource id. For example, a
                    // count of 3 shows "3", while 0 hides the badge.
                    tv_my_strategy_count.setText("" + newsNumEntity.getStrategyCount());
                }
                //系统消息数量
                if (newsNumEntity.getSystemCount() == 0) {
                    tv_system_count.setVisibility(View.GONE);
                } else {
                    tv_system_count.setVisibility(View.VISIBLE);
                    tv_system_count.setText("" + newsNumEntity.getSystemCount());
                }
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
            }
        });
    }
}
