/*
 * Lists capital-flow records in a RecyclerView with pull-to-refresh. userQueryFlow posts the query
 * on every resume and every swipe. A non-empty result shows the list and hands it to the adapter,
 * while a null or empty result shows the placeholder panel instead. The onAfter hook turns off the
 * refresh spinner.
 */
package com.brilenia.android.ui.main.account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.CapitalFlowEntity;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.adapter.CapitalFlowAdapter;

import java.util.List;

public class CapitalFlowActivity extends YBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView rv_flow;
    private LinearLayout llayout_null02;
    private TextView tv_null_msg;
    private SwipeRefreshLayout srl_refresh;
    private CapitalFlowAdapter adapter;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_capital_flow;
    }

    @Override
    protected void initView() {
        rv_flow = (RecyclerView) this.findViewById(R.id.rv_flow);
        llayout_null02 = (LinearLayout) this.findViewById(R.id.llayout_null02);
        tv_null_msg = (TextView) this.findViewById(R.id.tv_null_msg);
        srl_refresh = (SwipeRefreshLayout) this.findViewById(R.id.srl_refresh);
        srl_refresh.setOnRefreshListener(this);
        // 设置刷新控件颜色
        srl_refresh.setColorSchemeColors(0xFFFA3E3E);
        rv_flow.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CapitalFlowAdapter(this);
        rv_flow.setAdapter(adapter);
        tv_null_msg.setText("暂无资金信息");
        // The placeholder is visible and the list hidden until a response with records arrives.
        llayout_null02.setVisibility(View.VISIBLE);
        rv_flow.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userQueryFlow();
    }

    @Override
    public void onRefresh() {
        userQueryFlow();
    }

    //资金流水
    public void userQueryFlow() {
        RequestParams params = new RequestParams(1);
        ClientUtlis.post(mActivity, UrlsConfig.user_query_flow, params, this,
                new DialogCallback<List<CapitalFlowEntity>>(this) {
                    @Override
                    public void onSuccess(List<CapitalFlowEntity> capitalFlowEntityList, String msg) {
                        // With an empty result the adapter is not updated; it keeps any earlier
                        // records, and the hidden list stops showing them.
                        if (capitalFlowEntityList != null && capitalFlowEntityList.size() != 0) {
                            llayout_null02.setVisibility(View.GONE);
                            rv_flow.setVisibility(View.VISIBLE);
                            adapter.setDatas(capitalFlowEntityList);
                        } else {
                            llayout_null02.setVisibility(View.VISIBLE);
                            rv_flow.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(String msg, int code) {
                        // On error the visibility set by the last response stays unchanged.
                        ToastUtils.showDisplay(msg);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // The spinner is stopped in onAfter rather than in onSuccess, so stopping
                        // it does not depend on the success path.
                        srl_refresh.setRefreshing(false);
                    }
                });
    }

}
