/*
 * Shows two lists for the current user on one screen: a horizontal row of subscribed users under a
 * count title, and a vertical list of subscription status entries with an empty-state panel.
 * initView wires both RecyclerViews to their adapters and shows the empty panel.
 * setUserVisibleHint and onResume share the isCreated, isVisible and hasRun flags, so the two
 * network requests start once, and only after the views exist and the page is visible. Each
 * request's callback then fills its adapter and switches the related views on or off.
 */
package com.brilenia.android.ui.main.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.R;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.SubscribeStatusEntity;
import com.brilenia.android.entity.SubscribeUserEntity;
import com.brilenia.android.utils.JsonUtil;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.adapter.SubscribeStatusListAdapter;
import com.brilenia.android.view.adapter.SubscribeUserListAdapter;

import java.util.List;

public class MySubscribeFragment extends YBaseFragment {
    private RecyclerView rv_subscribe_user_list;
    private SubscribeUserListAdapter userListAdapter;
    private SubscribeStatusListAdapter statusListAdapter;

    private RecyclerView rv_subscribe_status_list;
    private LinearLayout llayout_null02;
    private TextView tv_null_msg;
    /**
     * Set in initView, and part of the load guard, so the response callbacks never reach views
     * before findViewById has filled these fields.
     */
    private boolean isCreated;
    /**
     * Holds the latest value passed to setUserVisibleHint. It starts false, so nothing loads until
     * the host reports the page as visible.
     */
    private boolean isVisible;
    /**
     * Latches after the first load, so later onResume calls, whether from the lifecycle or from
     * setUserVisibleHint, do not request the lists again for this instance.
     */
    private boolean hasRun;
    private TextView tv_subscribe_num_title;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_my_subscribe;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Routing through onResume reuses its guard. For example, if the page becomes visible
        // before initView runs, isCreated is still false, so the load waits for a later onResume
        // call that meets all three conditions.
        onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible && isCreated && !hasRun) {
            // hasRun is set before the requests go out, so a second call that arrives while they
            // are still in flight does not start them again.
            hasRun = true;
            //请求网络
            userSubscribeList();
            querySubscribeList();
        }
    }

    @Override
    protected void initView() {
        isCreated = true;

        rv_subscribe_user_list = (RecyclerView) findViewById(R.id.rv_subscribe_user_list);
        rv_subscribe_status_list = (RecyclerView) findViewById(R.id.rv_subscribe_status_list);
        llayout_null02 = (LinearLayout) findViewById(R.id.llayout_null02);
        tv_null_msg = (TextView) findViewById(R.id.tv_null_msg);
        tv_subscribe_num_title = (TextView) findViewById(R.id.tv_subscribe_num_title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // A horizontal layout makes the subscribed users a single row that scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_subscribe_user_list.setLayoutManager(linearLayoutManager);
        userListAdapter = new SubscribeUserListAdapter(getActivity());
        rv_subscribe_user_list.setAdapter(userListAdapter);

        rv_subscribe_status_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        statusListAdapter = new SubscribeStatusListAdapter(getActivity());
        rv_subscribe_status_list.setAdapter(statusListAdapter);

        // The empty panel is shown from the start, and querySubscribeList hides it only when the
        // status response holds at least one entry.
        llayout_null02.setVisibility(View.VISIBLE);
        tv_null_msg.setText("暂无订阅动态");
    }


    //我订阅的用户
    public void userSubscribeList() {
        RequestParams params = new RequestParams(1);
        // Asks for page 1 with a page size of 1000000, so the title count equals the number of
        // items in that single response.
        params.put("currPage", "1");
        params.put("pageSize", "1000000");
        ClientUtlis.post(getActivity(), UrlsConfig.user_subscribeList, params, this, new DialogCallback<String>(getActivity(), false) {
            @Override
            public void onSuccess(String result, String msg) {
                // The user list is read from the "items" key of the response, while the status
                // response is parsed as a whole.
                String items = JsonUtil.getJsontoString(result, "items");
                List<SubscribeUserEntity> subscribeUserEntityList = JSON.parseArray(items, SubscribeUserEntity.class);

                // A null or empty parse clears the adapter and shows a count of zero. For example,
                // 3 parsed entries set the title to 我订阅的人数(3).
                if (subscribeUserEntityList == null || subscribeUserEntityList.size() == 0) {
                    userListAdapter.setDatas(null);
                    tv_subscribe_num_title.setText("我订阅的人数(0)");
                } else {
                    tv_subscribe_num_title.setText("我订阅的人数(" + subscribeUserEntityList.size() + ")");
                    userListAdapter.setDatas(subscribeUserEntityList);
                }
            }

            @Override
            public void onError(String msg, int code) {
                // Errors only show the message, and the title and adapter keep their previous
                // content.
                ToastUtils.showDisplay(msg);
            }
        });
    }

    //订阅的动态
    public void querySubscribeList() {
        RequestParams params = new RequestParams(1);
        ClientUtlis.post(getActivity(), UrlsConfig.query_subscribeList, params, this, new DialogCallback<String>(getActivity(), false) {
            @Override
            public void onSuccess(String result, String msg) {
                // The whole result is parsed directly as a JSON array of status entries.
                List<SubscribeStatusEntity> subscribeStatusEntities = JSON.parseArray(result, SubscribeStatusEntity.class);

                // A non-empty list replaces the empty panel with the list. Otherwise the adapter
                // is cleared and the panel is shown again.
                if (subscribeStatusEntities != null && subscribeStatusEntities.size() != 0) {
                    rv_subscribe_status_list.setVisibility(View.VISIBLE);
                    llayout_null02.setVisibility(View.GONE);
                    statusListAdapter.setDatas(subscribeStatusEntities);
                } else {
                    statusListAdapter.setDatas(null);
                    rv_subscribe_status_list.setVisibility(View.GONE);
                    llayout_null02.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
            }
        });
    }

}
