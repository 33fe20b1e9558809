/*
 * Shows the user's subscriptions as two lists: a horizontal strip of subscribed users and a
 * vertical list of subscription status entries. Both are fetched by POST each time the screen
 * resumes, so changes made elsewhere show up on return. The user list response nests its entries
 * under an "items" field, while the status response is itself the JSON array. Only the status list
 * drives the "no subscription updates" placeholder; the user strip has none of its own. Request
 * errors are shown as a toast with the server's message.
 */
package com.brilenia.android.ui.main.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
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

public class MySubscribeActivity extends YBaseActivity {
    private RecyclerView rv_subscribe_user_list;
    private RecyclerView rv_subscribe_status_list;
    private SubscribeUserListAdapter userListAdapter;
    private SubscribeStatusListAdapter statusListAdapter;
    private LinearLayout llayout_null02;
    private TextView tv_null_msg;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_my_subscribe;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so both lists are refetched whenever the
        // activity returns to the front.
        userSubscribeList();
        querySubscribeList();

    }

    @Override
    protected void initView() {
        rv_subscribe_user_list = (RecyclerView) findViewById(R.id.rv_subscribe_user_list);
        rv_subscribe_status_list = (RecyclerView) findViewById(R.id.rv_subscribe_status_list);
        llayout_null02 = (LinearLayout) findViewById(R.id.llayout_null02);
        tv_null_msg = (TextView) findViewById(R.id.tv_null_msg);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        // Horizontal orientation makes the user list a single scrolling row.
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_subscribe_user_list.setLayoutManager(ll);
        userListAdapter = new SubscribeUserListAdapter(this);
        rv_subscribe_user_list.setAdapter(userListAdapter);

        rv_subscribe_status_list.setLayoutManager(new LinearLayoutManager(this));
        statusListAdapter = new SubscribeStatusListAdapter(this);
        rv_subscribe_status_list.setAdapter(statusListAdapter);
        // The placeholder starts visible and is hidden only once a non-empty status list arrives.
        llayout_null02.setVisibility(View.VISIBLE);
        tv_null_msg.setText("暂无订阅动态");


    }

    public void userSubscribeList() {
        RequestParams params = new RequestParams(1);
        params.put("currPage", "1");
        // Page 1 with a page size of 1000000 asks for all subscribed users in a single page.
        params.put("pageSize", "1000000");
        ClientUtlis.post(this, UrlsConfig.user_subscribeList, params,this, new DialogCallback<String>(this,false) {
            @Override
            public void onSuccess(String s, String msg) {
                // Pulls the "items" field out as a JSON string before parsing it as an array of
                // user entries.
                String items = JsonUtil.getJsontoString(s, "items");
                List<SubscribeUserEntity> subscribeUserEntityList = JSON.parseArray(items, SubscribeUserEntity.class);
                // An empty result is passed on as null, just like a missing one, and the strip
                // itself stays visible.
                if (subscribeUserEntityList == null || subscribeUserEntityList.size() == 0) {
                    userListAdapter.setDatas(null);
                } else {
                    userListAdapter.setDatas(subscribeUserEntityList);
                }
            }

            @Override
            public void onError(String s, int code) {
                // The error callback only shows a toast, so the strip keeps its previous data.
                ToastUtils.showDisplay(s);
            }
        });
    }

    public void querySubscribeList() {
        RequestParams params = new RequestParams(1);
        ClientUtlis.post(this, UrlsConfig.query_subscribeList, params, this,new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String s, String msg) {
                // Unlike the user list, the response body is parsed directly as the array.
                List<SubscribeStatusEntity> subscribeStatusEntities = JSON.parseArray(s, SubscribeStatusEntity.class);
                // A null or empty result clears the adapter, hides the list and shows the
                // placeholder.
                if (subscribeStatusEntities == null || subscribeStatusEntities.size() == 0) {
                    statusListAdapter.setDatas(null);
                    rv_subscribe_status_list.setVisibility(View.GONE);
                    llayout_null02.setVisibility(View.VISIBLE);
                } else {
                    // A non-empty result swaps the placeholder for the list before filling it.
                    rv_subscribe_status_list.setVisibility(View.VISIBLE);
                    llayout_null02.setVisibility(View.GONE);
                    statusListAdapter.setDatas(subscribeStatusEntities);
                }
            }

            @Override
            public void onError(String s, int code) {
                ToastUtils.showDisplay(s);
            }
        });

    }
}
