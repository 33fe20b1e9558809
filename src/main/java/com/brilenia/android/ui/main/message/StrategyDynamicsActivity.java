/*
 * Lists strategy dynamics in a paged RecyclerView with pull-to-refresh and load-more. getData
 * reloads from page 1 and replaces the adapter's data, while loadDataByPage appends the page held
 * in currpage, which the load-more listener increments before each call. Both post to the same
 * endpoint with currPage and pageSize. After each reply they compare currpage with the reply's
 * total page count to either end or reopen load-more. The empty view stays hidden until the first
 * reply arrives, whether it succeeds or fails.
 */
package com.brilenia.android.ui.main.message;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilenia.android.R;
import com.brilenia.android.base.CommonHelperAdapter;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StrategyDynamicsEntity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.EmptyView;

import okhttp3.Call;
import okhttp3.Response;

public class StrategyDynamicsActivity extends YBaseActivity {
    private CommonHelperAdapter<StrategyDynamicsEntity.ItemsBean> adapter;
    @BindView(R.id.rv_strategy_list)
    RecyclerView rvStrategyList;
    @BindView(R.id.sw_strategy)
    SwipeRefreshLayout swStrategy;
    /**
     * Shared page cursor: getData resets it to 1, the load-more listener moves it forward, and a
     * failed appended page moves it back.
     */
    private int currpage = 1;
    /**
     * Number of items requested per page, sent as pageSize on every request.
     */
    private int pagesize = 20;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_strategy_dynamics;
    }

    @Override
    protected void initView() {
        // initData must run first, because it creates the adapter that getData's callbacks use.
        initData();
        getData();
    }

    private void initData() {
        swStrategy.setColorSchemeColors(ContextCompat.getColor(this, R.color.blue_007b));
        swStrategy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        rvStrategyList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonHelperAdapter<StrategyDynamicsEntity.ItemsBean>(R.layout.item_strategy_dynamic) {
            @Override
            public void myConvert(BaseViewHolder helper, StrategyDynamicsEntity.ItemsBean item) {
                helper.setText(R.id.tv_strategy_time, item.getMsgTime());
                // Without a title, tv_strategy_name is emptied, so a recycled row keeps no earlier
                // item's title.
                if (StringUtils.isEmpty(item.getTitle())) {
                    helper.setText(R.id.tv_strategy_name, "");
                    helper.setText(R.id.tv_strategy_content, item.getContent());
                } else {
                    helper.setText(R.id.tv_strategy_name, item.getTitle());
                    helper.setText(R.id.tv_strategy_content, item.getContent());
                }
            }
        };
        EmptyView emptyView = new EmptyView(this);
        emptyView.creatView("暂无策略动态 快去创建吧～");
        adapter.setEmptyView(emptyView);
        // Passing the RecyclerView lets the adapter fire onLoadMoreRequested when the list scrolls
        // to its end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currpage++;
                loadDataByPage();
            }
        }, rvStrategyList);
        rvStrategyList.setAdapter(adapter);
        // Hidden right after it is set, so the "no data" message cannot appear before the first
        // reply arrives.
        adapter.getEmptyView().setVisibility(View.GONE);
    }

    private void getData() {
        // The spinner is turned on by hand because getData is also called from initView, not only
        // from a pull gesture.
        swStrategy.setRefreshing(true);
        // Resetting before the request is built makes a refresh always fetch the first page,
        // whatever page load-more had reached.
        currpage = 1;
        RequestParams requestParam = new RequestParams(1);
        requestParam.put("currPage", currpage);
        requestParam.put("pageSize", pagesize);
        ClientUtlis.post(this, UrlsConfig.strategy_dynamic, requestParam, this, new DialogCallback<StrategyDynamicsEntity>(this, false) {
            @Override
            public void onSuccess(StrategyDynamicsEntity strategyDynamicsEntity, String msg) {
                swStrategy.setRefreshing(false);
                // setNewData replaces everything shown, dropping any pages appended earlier.
                adapter.setNewData(strategyDynamicsEntity.getItems());
                // Example: with a total page count of 3, page 1 reopens load-more and page 3 ends
                // it. An empty result with a total of 0 also ends it, since 1 >= 0.
                if (currpage >= strategyDynamicsEntity.getTotalPageCount()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                adapter.getEmptyView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String msg, int code) {
                swStrategy.setRefreshing(false);
                adapter.getEmptyView().setVisibility(View.VISIBLE);
                ToastUtils.showDisplay(msg);
            }
        });
    }

    private void loadDataByPage() {
        if (mContext == null) {
            return;
        }
        RequestParams requestParam = new RequestParams(1);
        requestParam.put("currPage", currpage);
        requestParam.put("pageSize", pagesize);
        ClientUtlis.post(this, UrlsConfig.strategy_dynamic, requestParam, this, new DialogCallback<StrategyDynamicsEntity>(this, false) {
            @Override
            public void onSuccess(StrategyDynamicsEntity strategyDynamicsEntity, String msg) {
                // addData appends after the rows already shown; currpage already holds this page's
                // number because the listener incremented it before calling.
                adapter.addData(strategyDynamicsEntity.getItems());
                if (currpage >= strategyDynamicsEntity.getTotalPageCount()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
                // 本页没取到: 页码退回, 底部显示加载失败, 点击重取这一页
                currpage--;
                adapter.loadMoreFail();
            }

            // This overload receives the raw okhttp call, response and exception. It also steps
            // currpage back and marks load-more as failed, so the next retry asks for the same
            // page.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                currpage--;
                adapter.loadMoreFail();
            }
        });
    }


    /**
     * Opens the list with no extras; the first page is fetched in initView.
     */
    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, StrategyDynamicsActivity.class);
        context.startActivity(intent);
    }
}
