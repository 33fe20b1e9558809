/*
 * Lists the user's funds-flow records in a pull-to-refresh RecyclerView. The list is filtered by a
 * style taken from the fragment arguments and by an optional type. initView wires the views and
 * adapter and sends the first query with no type. A swipe repeats the query with currentType, and
 * onRefresh(String) switches the type and then queries. Each successful response either replaces
 * the adapter data or shows the empty placeholder. Clicking a row opens one of three detail
 * screens, chosen by the row's flow label, and passes its flowId. All records arrive in one
 * response, so load-more ends at once.
 */
package com.brilenia.android.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilenia.android.R;
import com.brilenia.android.base.CommonHelperAdapter;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.CapitalFlowEntity;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.adapter.CapitalFlowAdapter;

import java.util.List;

public class MyCapitalFlowFragment extends YBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout srl_refresh;
    RecyclerView rv_flow;
    private TextView tv_null_msg;
    private ImageView img_null;
    private LinearLayout llayout_null02;
    private CommonHelperAdapter<CapitalFlowEntity> commonAdapter;
    private CapitalFlowAdapter adapter;
    /**
     * Read from the "capitalflow" argument and sent as "style" on every query; the fragment's type
     * filter does not change it.
     */
    String status;
    /**
     * An empty value or "all" means no type filter. The field keeps the last type given to
     * onRefresh(String), so later swipe refreshes reuse it.
     */
    String currentType="";

    @Override
    public void onRefresh() {
        userQueryFlow(currentType);
    }

    /**
     * Stores the type before querying, so that a following swipe refresh repeats the same filter
     * rather than reverting to none.
     */
    public void onRefresh(String type){
        this.currentType=type;
        userQueryFlow(currentType);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_capitalflow;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getArguments() is dereferenced directly, so creating this fragment without an arguments
        // bundle throws a NullPointerException here.
        status = getArguments().getString("capitalflow");
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initView() {
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        rv_flow = (RecyclerView) findViewById(R.id.rv_flow);
        llayout_null02 = (LinearLayout) findViewById(R.id.llayout_null02);
        tv_null_msg = (TextView) findViewById(R.id.tv_null_msg);
        img_null = (ImageView) findViewById(R.id.img_null);

        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        srl_refresh.setOnRefreshListener(this);
        srl_refresh.setColorSchemeColors(0xfffa3e3e);
        rv_flow.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_null_msg.setText("暂无资金信息");
        // The empty placeholder is shown and the list hidden until a response with at least one
        // row arrives.
        llayout_null02.setVisibility(View.VISIBLE);
        rv_flow.setVisibility(View.GONE);
        rv_flow.setLayoutManager(new LinearLayoutManager(getActivity()));
        commonAdapter = new CommonHelperAdapter<CapitalFlowEntity>(R.layout.item_capital_flow) {

            @Override
            public void myConvert(BaseViewHolder holder, final CapitalFlowEntity item) {
                // A row without a flowId is filled but opens nothing, since every click target
                // passes that id on.
                if (item == null) {
                    return;
                }
                holder.setText(R.id.tv_type, item.getFlowType());
                holder.setText(R.id.tv_date, "" + item.getCreateTime());

                // Any exception thrown while reading or formatting the amount is swallowed, and
                // the rest of the row is still bound.
                try {
                    // Zero counts as income. An amount of 0 or more is coloured red and gets a "+"
                    // before the formatted value. A negative amount is coloured green, and its
                    // sign comes from the formatter.
                    if (item.getFlowAmount() >= 0) {
                        holder.setTextColor(R.id.tv_amount, getResources().getColor(R.color.red_liushui));
                        holder.setText(R.id.tv_amount, "+" + StringUtils.moneyCutOut(item.getFlowAmount()));
                    }else {
                        holder.setText(R.id.tv_amount, StringUtils.moneyCutOut(item.getFlowAmount()));
                        holder.setTextColor(R.id.tv_amount, getResources().getColor(R.color.green_liushui));
                    }
                }catch (Exception e){

                }

                if (item.getFlowId() == null) {
                    // Rows are recycled, so the listener is explicitly cleared here. Otherwise a
                    // row without an id would keep a click action left from an earlier item.
                    holder.setOnClickListener(R.id.rl_item_capital_flow, null);
                } else if ("wthdw_deduct_fro".equals(item.getFlowLable())) {
                    holder.setOnClickListener(R.id.rl_item_capital_flow, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MyWithdrawalDetailsActivity.class);
                            intent.putExtra("flowId", item.getFlowId());
                            startActivity(intent);
                        }
                    });
                }else if ("charge".equals(item.getFlowLable())){
                    holder.setOnClickListener(R.id.rl_item_capital_flow, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MyRechargeDetailsActivity.class);
                            intent.putExtra("flowId", item.getFlowId());
                            startActivity(intent);
                        }
                    });
                }else {
                    holder.setOnClickListener(R.id.rl_item_capital_flow, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), FlowDetailsActivity.class);
                            intent.putExtra("flowId", item.getFlowId());
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        // The query sends no page parameter and the whole list comes back at once, so every
        // load-more request is ended immediately.
        commonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                commonAdapter.loadMoreEnd();
            }
        }, rv_flow);
        rv_flow.setAdapter(commonAdapter);
        // The initial load uses no type filter, which matches the initial empty currentType.
        userQueryFlow("");
    }

    private void userQueryFlow(String type) {
        // The spinner is turned on before the request and turned off again in onSuccess, onError
        // and onAfter.
        srl_refresh.setRefreshing(true);
        RequestParams params = new RequestParams(1);
        params.put("style", status);
        // Example: with type "all", only "style" is sent. With type "charge", both "style" and
        // "type" = "charge" are sent.
        if (!StringUtils.isEmpty(type)&&!type.equals("all")) {
            params.put("type", type);
        }

        ClientUtlis.post(getActivity(), UrlsConfig.user_query_flow, params, this, new DialogCallback<List<CapitalFlowEntity>>(getActivity(), false) {


            @Override
            public void onSuccess(List<CapitalFlowEntity> capitalFlowEntityList, String s) {
                LogUtils.e("ddj+capitalFlowEntityList", String.valueOf(capitalFlowEntityList));
                srl_refresh.setRefreshing(false);
                // For a null or empty list, the placeholder is shown and the list is hidden. The
                // adapter keeps its previous rows, which simply stay invisible.
                if (capitalFlowEntityList == null || capitalFlowEntityList.size() == 0) {
                    llayout_null02.setVisibility(View.VISIBLE);
                    rv_flow.setVisibility(View.GONE);
                } else {
                    llayout_null02.setVisibility(View.GONE);
                    rv_flow.setVisibility(View.VISIBLE);
                        // setNewData replaces the adapter's list instead of appending, matching
                        // the single-response loading.
                        commonAdapter.setNewData(capitalFlowEntityList);
                }
            }

            @Override
            public void onError(String errorMsg, int code) {
                srl_refresh.setRefreshing(false);
                ToastUtils.showDisplay(errorMsg);
            }

            @Override
            public void onAfter(String s, Exception e) {
                // The spinner is cleared again here as well as in onSuccess and onError.
                super.onAfter(s, e);
                srl_refresh.setRefreshing(false);
            }
        });
    }
}
