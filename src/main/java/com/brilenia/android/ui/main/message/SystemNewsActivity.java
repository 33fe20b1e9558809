/*
 * Pages through system messages with pull-to-refresh and load-more. getData resets currpage to 1
 * and replaces the list; the load-more listener increments currpage, and loadDataByPage appends
 * that page and rolls currpage back on failure. Every request posts currPage and pageSize to
 * UrlsConfig.sys_notice. Each reply ends load-more once currpage reaches the total page count in
 * that reply. The empty view is kept hidden until the first refresh reply.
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
import com.brilenia.android.entity.SystemNewsEntity;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.EmptyView;

import okhttp3.Call;
import okhttp3.Response;

public class SystemNewsActivity extends YBaseActivity {
    private CommonHelperAdapter<SystemNewsEntity.ItemsBean> adapter;
    @BindView(R.id.rv_system_list)
    RecyclerView rvSystemList;
    @BindView(R.id.sw_system)
    SwipeRefreshLayout swSystem;
    /**
     * Page last requested or being requested; it is 1 after each refresh.
     */
    private int currpage = 1;
    private int pagesize = 20;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_system_news;
    }

    @Override
    protected void initView() {
        initData();
        // Order matters: initData builds the adapter and registers the listeners before getData's
        // callbacks touch them.
        getData();
    }

    private void initData() {
        swSystem.setColorSchemeColors(ContextCompat.getColor(this, R.color.blue_007b));
        swSystem.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        rvSystemList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonHelperAdapter<SystemNewsEntity.ItemsBean>(R.layout.item_system_list) {
            @Override
            public void myConvert(BaseViewHolder helper, SystemNewsEntity.ItemsBean item) {
                helper.setText(R.id.tv_system_time, item.getMsgTime());
                helper.setText(R.id.tv_system_title, item.getTitle());
                helper.setText(R.id.tv_system_content, item.getContent());
            }
        };
        EmptyView emptyView = new EmptyView(this);
        emptyView.creatView("系统暂时还没给您发消息～");
        adapter.setEmptyView(emptyView);
        // Fires when the list is scrolled to the last row; the page number is advanced before the
        // request reads it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currpage++;
                loadDataByPage();
            }
        }, rvSystemList);
        rvSystemList.setAdapter(adapter);
        // Hidden until the first reply, so the "no messages" text does not show over a list that
        // has not loaded yet.
        adapter.getEmptyView().setVisibility(View.GONE);
    }

    private void getData() {
        // Shows the spinner for the first load too, which does not come from a pull gesture.
        swSystem.setRefreshing(true);
        currpage = 1;
        RequestParams requestParam = new RequestParams(1);
        requestParam.put("currPage", currpage);
        requestParam.put("pageSize", pagesize);
        ClientUtlis.post(this, UrlsConfig.sys_notice, requestParam, this, new DialogCallback<SystemNewsEntity>(this, false) {
            @Override
            public void onSuccess(SystemNewsEntity systemNewsEntity, String msg) {
                swSystem.setRefreshing(false);
                adapter.setNewData(systemNewsEntity.getItems());
                // currpage is always 1 here, so load-more ends only when the server reports at
                // most one page.
                if (currpage >= systemNewsEntity.getTotalPageCount()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                adapter.getEmptyView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String msg, int code) {
                swSystem.setRefreshing(false);
                ToastUtils.showDisplay(msg);
                // The empty view is shown even on failure, so a failed first load leaves the "no
                // messages" text rather than a blank list.
                adapter.getEmptyView().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Needs no extras; the data comes from the first request made in initView.
     */
    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, SystemNewsActivity.class);
        context.startActivity(intent);
    }

    private void loadDataByPage() {
        if (mContext == null) {
            return;
        }
        RequestParams requestParam = new RequestParams(1);
        requestParam.put("currPage", currpage);
        requestParam.put("pageSize", pagesize);
        ClientUtlis.post(this, UrlsConfig.sys_notice, requestParam, this, new DialogCallback<SystemNewsEntity>(this, false) {
            @Override
            public void onSuccess(SystemNewsEntity systemNewsEntity, String msg) {
                // Appends below the rows already present, keeping the earlier pages.
                adapter.addData(systemNewsEntity.getItems());
                // Example: with a total page count of 2, the listener raises currpage to 2, that
                // page arrives and load-more ends. With 4 pages, load-more reopens for page 3.
                if (currpage >= systemNewsEntity.getTotalPageCount()) {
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

            // The okhttp-level failure path. After the base handling it undoes the page increment
            // just as the other onError does, so the next retry requests the same page.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                currpage--;
                adapter.loadMoreFail();
            }
        });
    }
}
