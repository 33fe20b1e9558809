/*
 * Shows a paged list of the users who subscribe to the current user, each with phone, circular
 * head image and a coloured profit or loss line. Loading waits for two things: initView marks the
 * view as created, and setUserVisibleHint records visibility and calls onResume. onResume builds
 * the adapter and fetches page 1 once, when both flags are set. Pull-to-refresh resets page to 1
 * and replaces the rows through userSubscribeList, while scrolling to the end advances page and
 * appends through userSubscribeListByPage. A page shorter than pageSize stops further loading.
 */
package com.brilenia.android.ui.main.mine;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilenia.android.R;
import com.brilenia.android.base.CommonHelperAdapter;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.FansListEntity;
import com.brilenia.android.utils.ImageLoadUtils;
import com.brilenia.android.utils.SpanUtils;
import com.brilenia.android.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

public class SubscribeForMeFragment extends YBaseFragment {
    @BindView(R.id.rv_subscribe_me_list)
    RecyclerView rvSubscribeMeList;
    @BindView(R.id.tv_subscribe_me_list)
    TextView tvSubscribeMeList;
    @BindView(R.id.sw_subscribe)
    SwipeRefreshLayout swSubscribe;
    /**
     * Stays null until initData runs from the first qualifying onResume, and both request
     * callbacks write into it.
     */
    private CommonHelperAdapter<FansListEntity.ItemsBean> adapter;
    /**
     * Page number sent as currPage, starting at 1. Refresh resets it, load-more increments it, and
     * a failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * Rows requested per page, also used to detect the last page: 20 requested and 13 returned
     * means no more pages.
     */
    private int pageSize = 20;
    /**
     * Inflated with no parent and handed to the adapter, which shows it when the list has no rows.
     */
    private View emptyView;
    /**
     * These three flags gate the first load in onResume: the page is visible to the user, the
     * views are initialised, and the first load has already run.
     */
    private boolean isVisible;
private boolean isCreated;
private boolean hasRun;
    @Override
    protected int setContentLayout() {
        return R.layout.fragmetn_subscribe_for_me;
    }

    @Override
    protected void initView() {
        // Set here so that onResume knows the bound views exist before it loads anything.
        isCreated = true;
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_no_one, null);
        swSubscribe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page, because userSubscribeList replaces
                // the rows rather than appending.
                page = 1;
                userSubscribeList();
            }
        });
    }

    /**
     * Called once from onResume; attaches the layout manager, adapter, empty view and load-more
     * listener.
     */
    private void initData() {
        rvSubscribeMeList.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new CommonHelperAdapter<FansListEntity.ItemsBean>(R.layout.item_subscribe_for_me) {
                @Override
                public void myConvert(BaseViewHolder helper, FansListEntity.ItemsBean item) {
                    helper.setText(R.id.tv_subscribe_name, item.getPhone());
                    ImageView imageView = helper.getView(R.id.iv_subscribe_head);
                    ImageLoadUtils.loadCircleImg(getActivity(), item.getHeadImage(), imageView);
                    TextView textView = helper.getView(R.id.tv_subscribe_content);
                    // An empty or missing amount is handled before parsing, since Double.valueOf
                    // cannot turn either into a number.
                    if ("".equals(item.getProfitAmount()) || item.getProfitAmount() == null) {
                        textView.setText("暂无跟盘收益");
                        return;
                    }
                    // Parsed only to choose a branch by sign; the text shows the original string,
                    // so "12.50" appears exactly as the server sent it.
                    double ProfitAmount = Double.valueOf(item.getProfitAmount());
                    // Zero gets the same message as a missing amount. A positive amount gets the
                    // red gain text and a negative one the green loss text, so exactly one branch
                    // applies.
                    if (ProfitAmount == 0) {
                        textView.setText("暂无跟盘收益");
                    }
                    if (ProfitAmount > 0) {
                        textView.setText(
                                new SpanUtils()
                                        .append("通过跟买您的策略已产生")
                                        .append(item.getProfitAmount())
                                        .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.red))
                                        .append("元的实盘收益")
                                        .create());
                    }
                    if (ProfitAmount < 0) {
                        textView.setText(
                                new SpanUtils()
                                        .append("通过跟买您的策略已产生")
                                        .append(item.getProfitAmount())
                                        .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.green))
                                        .append("元的实盘亏损")
                                        .create());
                    }
                }
            };
            adapter.setEmptyView(emptyView);
            rvSubscribeMeList.setAdapter(adapter);
            // Bound to the recycler view, so the request fires when the user scrolls to the end of
            // the loaded rows.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page is advanced before the request is sent; both onError handlers undo
                    // this, so a retry asks for the same page.
                    page++;
                    userSubscribeListByPage();
                }
            }, rvSubscribeMeList);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        onResume();
     }

    /**
     * 获取订阅我的列表
     */
    public void userSubscribeList(){
        // Shows the spinner for the first load as well, which does not start from a swipe.
        swSubscribe.setRefreshing(true);
        RequestParams params=new RequestParams(1);
        params.put("currPage",page);
        params.put("pageSize",pageSize);
        ClientUtlis.post(getActivity(), UrlsConfig.fans_list, params, this,new DialogCallback<FansListEntity>(getActivity(),false) {
            @Override
            public void onSuccess(FansListEntity result, String msg) {
                swSubscribe.setRefreshing(false);
                // Replaces all rows with the first page.
                adapter.setNewData(result.getItems());
                // Fewer rows than pageSize means there are no more pages, so loadMoreEnd stops the
                // footer; otherwise loadMoreComplete allows the next request.
                if (result.getItems().size()<pageSize){
                    adapter.loadMoreEnd();
                }else{
                    adapter.loadMoreComplete();
                }
                // The heading uses the server's total count, not the number of rows loaded so far.
                tvSubscribeMeList.setText("订阅我的人数（"+result.getTotalCount()+"）");
            }

            @Override
            public void onError(String msg, int code) {
                // On failure the spinner stops and the rows already shown stay.
                swSubscribe.setRefreshing(false);
                ToastUtils.showDisplay(msg);
            }
        });
    }
    /**
     * 根据page获取订阅我的列表
     */
    public void userSubscribeListByPage(){
        // Same request as userSubscribeList but for the current page, and without the refresh
        // spinner.
        RequestParams params=new RequestParams(1);
        params.put("currPage",page);
        params.put("pageSize",pageSize);
        ClientUtlis.post(getActivity(), UrlsConfig.fans_list, params, this,new DialogCallback<FansListEntity>(getActivity(),false) {
            @Override
            public void onSuccess(FansListEntity result, String msg) {
                // Appends after the rows already loaded.
                adapter.addData(result.getItems());
                if (result.getItems().size()<pageSize){
                    adapter.loadMoreEnd();
                }else{
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
                // 本页失败: 退回页码, 点页脚重取这一页
                page--;
                adapter.loadMoreFail();
            }

            // The transport-level failure overload; it runs the parent handling first, then the
            // same page rollback as above.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                page--;
                adapter.loadMoreFail();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Example: the fragment is created off-screen, so isVisible is false and nothing loads.
        // Swiping to it sets the hint to true, which calls onResume and loads. hasRun is set
        // first, so later resumes do not rebuild the adapter or reload.
        if(isVisible&&!hasRun&&isCreated){
            hasRun=true;
            initData();
            userSubscribeList();
        }
    }
}
