/*
 * Runs the app's home screen: a banner carousel, a scrolling notice ticker, three composite index
 * rows and a grid of hot stocks. Each mResume starts the notice and banner requests and asks
 * whether today is a trade day. That reply calls hotStock, which stores the hot codes in
 * stockcodes and posts message 2 to MyHandler. Message 2 loads quotes once and starts a message 1
 * tick every showTime ms, which refreshes the indices and hot quotes during trading time. mPause
 * removes every pending message, so polling stops until the next mResume repeats the chain;
 * isTradeDay, stockcodes and nocode carry state between the callbacks and the tick.
 */
package com.brilenia.android.ui.main.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.brilenia.android.R;
import com.brilenia.android.app.MyApplication;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.NoCheckTokenDialogCallBack;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.client.StringResponseCallback;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.DeviceInfo;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.entity.BannerEntity;
import com.brilenia.android.entity.BannerListEntity;
import com.brilenia.android.entity.NoticeEntity;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.event.MessageEvent;
import com.brilenia.android.stock.StockCodeUtil;
import com.brilenia.android.stock.entity.StockCompositeEntity;
import com.brilenia.android.ui.main.SearchActivity;
import com.brilenia.android.ui.main.SearchSimulateActivity;
import com.brilenia.android.ui.main.WebViewActivity;
import com.brilenia.android.ui.main.account.AccountActivity;
import com.brilenia.android.ui.main.mine.EcosphereActivity;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.NetworkUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TextViewUtils;
import com.brilenia.android.utils.TimeUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.adapter.StockAdapter;
import com.brilenia.android.view.dialog.RiskRemindingDialog;
import com.brilenia.android.view.dialog.RiskWarningDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends YBaseFragment {

    /**
     * Milliseconds used twice: the delay between message 1 ticks and the flip interval of the
     * notice ticker.
     */
    private static final int showTime = 3000;
    private TextView tv_search;
    private LinearLayout llayout_hotstock;
    private LinearLayout llayout_null01;
    private ConvenientBanner banner;
    private ViewFlipper vf_home_news;
    private RecyclerView recyclerview_hot;
    private RecyclerView recyclerview_recently;
    private StockAdapter hotStockAdapter;
    private StockAdapter recentlyStockAdapter;
    private TextView tv_novice_guidance;
    private TextView tv_voucher_center;
    private TextView tv_simulated_stocks;
    private TextView tv_publishing_strategy;
    private TextView tv_sh_composite;
    private TextView tv_sh_pro;
    private TextView tv_sz_composite;
    private TextView tv_sz_pro;
    private TextView tv_gem_composite;
    private TextView tv_gem_pro;
    private Button btn_again;
    /**
     * Hot codes parsed from the last hotStock reply; null until the first reply, read by both the
     * tick and stockMarket.
     */
    private List<String> stockcodes;
    /**
     * Only a "true" reply from stockIsTradeDay sets this; any other reply leaves its earlier value
     * in place. The tick refreshes quotes only while it is true.
     */
    private boolean isTradeDay = false;
    /**
     * Set when the quote request fails with error code 2004; while true, each tick clears the
     * hot list instead of querying, until a quote request succeeds again.
     */
    private boolean nocode = false;
    /**
     * Carries the polling messages 1 and 2; mPause and a failed quote transport remove everything
     * queued on it.
     */
    private MyHandler mHandler = new MyHandler(this);


    @Override
    protected int setContentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        tv_search = findViewById(R.id.tv_search);
        llayout_hotstock = findViewById(R.id.llayout_hotstock);
        llayout_null01 = findViewById(R.id.llayout_null01);
        banner = findViewById(R.id.banner);
        recyclerview_hot = findViewById(R.id.recyclerview_hot);
        recyclerview_recently = findViewById(R.id.recyclerview_recently);
        vf_home_news = findViewById(R.id.vf_home_news);
        tv_novice_guidance = findViewById(R.id.tv_novice_guidance);
        tv_voucher_center = findViewById(R.id.tv_voucher_center);
        tv_simulated_stocks = findViewById(R.id.tv_simulated_stocks);
        tv_publishing_strategy = findViewById(R.id.tv_publishing_strategy);
        tv_sh_composite = findViewById(R.id.tv_sh_composite);
        tv_sh_pro = findViewById(R.id.tv_sh_pro);
        tv_sz_composite = findViewById(R.id.tv_sz_composite);
        tv_sz_pro = findViewById(R.id.tv_sz_pro);
        tv_gem_composite = findViewById(R.id.tv_gem_composite);
        tv_gem_pro = findViewById(R.id.tv_gem_pro);
        btn_again = findViewById(R.id.btn_again);
        // Three columns; nested scrolling is off so the grid scrolls with its parent instead of on
        // its own.
        recyclerview_hot.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerview_hot.setNestedScrollingEnabled(false);
        hotStockAdapter = new StockAdapter(getActivity(), true);
        recyclerview_hot.setAdapter(hotStockAdapter);
        // Banner height is half the screen width, so a 1080 px wide phone gets a 540 px banner.
        // The cast assumes the banner sits in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        params.height = DeviceInfo.mPhoneWidth / 2;
        banner.setLayoutParams(params);
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
        tv_novice_guidance.setOnClickListener(this);
        tv_voucher_center.setOnClickListener(this);
        tv_simulated_stocks.setOnClickListener(this);
        tv_publishing_strategy.setOnClickListener(this);
        btn_again.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        // Shown on every initView, before and independent of any login state.
        new RiskRemindingDialog(getActivity()).show();

        // When the version flag is set the four entry shortcuts are removed from layout, while
        // search becomes INVISIBLE and so keeps its space.
        if(ClientConfiguration.getInstance().getVersionFlag(getActivity())){
            tv_novice_guidance.setVisibility(View.GONE);
            tv_voucher_center.setVisibility(View.GONE);
            tv_simulated_stocks.setVisibility(View.GONE);
            tv_publishing_strategy.setVisibility(View.GONE);
            tv_search.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vf_home_news.stopFlipping();
    }

    @Override
    protected void mResume() {
        MyApplication.fragmentId = 1;

        LogUtils.e("ddj", "homefragment,mResume");

        getNoticeList();
        // The banner pages advance every 5000 ms until mPause stops them.
        banner.startTurning(5000);
        stockIsTradeDay();
        showRiskWarning();
        getBannerList();
    }

    @Override
    protected void mPause() {
        banner.stopTurning();
        vf_home_news.stopFlipping();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initViewClick(int id) {
        if (id == R.id.tv_search) {
            if (ClientConfiguration.getInstance().inspectLoginState(getActivity())){
            setIntent(SearchActivity.class);
            }
        } else if (id == R.id.tv_novice_guidance) {
            Bundle bundle = new Bundle();
            bundle.putString("URL", UrlsConfig.protocol_strategy);
            setIntent(WebViewActivity.class,bundle);

        } else if (id == R.id.tv_voucher_center) {
            if (ClientConfiguration.getInstance().inspectLoginState(getActivity())){
                setIntent(AccountActivity.class);
            }
        } else if (id == R.id.tv_simulated_stocks) {
            if (ClientConfiguration.getInstance().inspectLoginState(getActivity())){
                setIntent(SearchSimulateActivity.class);
            }
        } else if (id == R.id.tv_publishing_strategy) {
            // Opens the same SearchActivity as the search box.
            if (ClientConfiguration.getInstance().inspectLoginState(getActivity())){
                setIntent(SearchActivity.class);
            }
        } else if (id == R.id.btn_again) {
            // Retry reruns the trade-day check, which refetches the hot codes and posts message 2
            // again.
            stockIsTradeDay();

        }
    }

    /**
     * 风险警告
     */
    public void showRiskWarning() {
        // Shows the warning at most once per user id. The stored value holds the uid it was last
        // shown for. Stored empty or "A" with uid "B" shows it and stores "B"; a later call with
        // "B" shows nothing. With no uid nothing is shown or stored.
        if (mActiivty != null) {
            String uid = UserInfo.getInstance().getmStrUid();
            if (!StringUtils.isEmpty(uid)) {
                RiskWarningDialog riskWarningDialog = new RiskWarningDialog(mActiivty);
                ClientConfiguration clientConfiguration = ClientConfiguration.getInstance();
                String showRiskWarning = clientConfiguration.getShowRiskWarning();
                if (StringUtils.isEmpty(showRiskWarning)) {
                    riskWarningDialog.show();
                    clientConfiguration.setShowRiskWarning(uid);
                } else if (!showRiskWarning.equals(uid)) {
                    riskWarningDialog.show();
                    clientConfiguration.setShowRiskWarning(uid);
                }
            }
        }
    }


    /**
     * Message 1 is the periodic tick and message 2 the first load after hot codes arrive. Other
     * codes do nothing.
     */
    private void mHandlerMessage(int msg) {
        if (msg == 1) {
            // Clearing pending 1s before rescheduling keeps a single tick chain, even when a
            // second message 2 has queued another. The tick is rescheduled before any check, so it
            // keeps running outside trading time and only does nothing there.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, showTime);
            if (isTradeDay && TimeUtils.isStockTime()) {
                // The indices refresh on every trading tick, whatever page is current.
                queryStockComposite();
                if (MyApplication.fragmentId == 1) {
                    // Quotes are asked for only when codes exist and the last quote error was not
                    // 2004; otherwise the grid is emptied.
                    if (stockcodes != null && stockcodes.size() != 0 && !nocode) {
                        stockMarket();
                    } else {
                        hotStockAdapter.clearData();
                    }
                }
            }
        } else if (msg == 2) {
            // This first load skips the trade-day and trading-time checks, so quotes appear once
            // even outside trading hours. It also calls stockMarket while nocode is set, and this
            // is the only path by which a 2004 state can end.
            queryStockComposite();
            stockMarket();
            // Starts the tick chain one interval after the first load.
            mHandler.sendEmptyMessageDelayed(1, showTime);
        }
    }


    /**
     * 是否交易日
     */
    public void stockIsTradeDay() {
        // The request is tagged with this fragment. Any successful reply goes on to hotStock. An
        // error only shows a toast, so no hot codes load and no polling starts.
        if (mActiivty != null) {
            ClientUtlis.get(mActiivty,
                    UrlsConfig.stock_isTradeDay,
                    this,
                    new DialogCallback<String>(mActiivty, false) {
                        @Override
                        public void onSuccess(String tradeDay, String msg) {
                            // Only the exact string "true" counts; null or other text leaves the
                            // flag unchanged.
                            if ("true".equals(tradeDay)) {
                                isTradeDay = true;
                            }
                            hotStock();
                        }

                        @Override
                        public void onError(String msg, int code) {
                            ToastUtils.showDisplay(msg);
                        }
                    });
        }
    }

    /**
     * 获得banner
     */
    public void getBannerList() {
        // Offline, the banner shows its error image and a message 1 tick is posted after 1000 ms,
        // which starts polling without hot codes. The tick then clears the grid or only
        // reschedules, depending on isTradeDay.
        if (!NetworkUtils.isConnected()) {
            mHandler.sendEmptyMessageDelayed(1, 1000);
            banner.setBackgroundResource(R.mipmap.error_banner);
        } else {
            if (mActiivty != null) {
                RequestParams params = new RequestParams(1);
                // Asks for the entries meant for the android platform.
                params.put("platformType", "android");
                ClientUtlis.post(mActiivty,
                        UrlsConfig.banner_list,
                        params,
                        this,
                        new DialogCallback<BannerListEntity>(mActiivty, false) {
                            @Override
                            public void onSuccess(final BannerListEntity result, String msg) {
                                // A null list leaves the banner exactly as it was.
                                if (result.getBannerList() != null) {
                                    // Dots and looping only make sense with two or more pages; one
                                    // page or none gets neither.
                                    if (result.getBannerList().size() > 1) {
                                        banner.setPointViewVisible(true);
                                        banner.setCanLoop(true);
                                        banner.setPageIndicator(new int[]{R.mipmap.dot_blur, R.mipmap.dot_focus});
                                    } else {
                                        banner.setPointViewVisible(false);
                                        banner.setCanLoop(false);
                                    }

                                    // Each page holds only the image link; the click handler below
                                    // reads the rest from result by the same position.
                                    ArrayList<BannerEntity> list = new ArrayList<>();
                                    // An empty server list becomes one local placeholder page, so
                                    // the banner is never blank.
                                    if (result.getBannerList().size() > 0) {
                                        for (int i = 0; i < result.getBannerList().size(); i++) {
                                            BannerEntity bannerEntity = new BannerEntity();
                                            bannerEntity.setDrawableUrl(result.getBannerList().get(i).getImageLink());
                                            list.add(bannerEntity);
                                        }
                                    } else {
                                        BannerEntity bannerEntity = new BannerEntity();
                                        bannerEntity.setDrawableResid(R.mipmap.img_banner);
                                        list.add(bannerEntity);
                                    }
                                    banner.setPages(new CBViewHolderCreator<ImageHolderView>() {
                                        @Override
                                        public ImageHolderView createHolder() {
                                            return new ImageHolderView();
                                        }
                                    }, list);
                                    //设置点击监听事件
                                    banner.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // The only page then is the placeholder, which maps to
                                            // no entry, so its clicks are ignored.
                                            if (result.getBannerList().size() == 0) {
                                                return;
                                            }
                                            //banner内容判断
                                            if ("native".equals(result.getBannerList().get(position).getJumpType())) {
                                                //native类型
                                                switch ((result.getBannerList().get(position)).getJumpLink()) {
                                                    case "生态圈":
                                                        if (ClientConfiguration.getInstance().inspectLoginState(getActivity())) {
                                                            EcosphereActivity.start(getActivity());
                                                            //更新生态圈
                                                            MessageEvent messageEvent = new MessageEvent();
                                                            // Type 3003 is posted on the default bus after the
                                                            // activity is started, and only when the login check
                                                            // passed.
                                                            messageEvent.setType(3003);
                                                            EventBus.getDefault().post(messageEvent);
                                                        }
                                                        break;
                                                    case "模拟炒股":
                                                        if (ClientConfiguration.getInstance().inspectLoginState(getActivity())) {
                                                            setIntent(SearchSimulateActivity.class);
                                                        }
                                                        break;
                                                }
                                            } else if ("h5".equals(result.getBannerList().get(position).getJumpType())) {
                                                //h5类型
                                                if ("1".equals(result.getBannerList().get(position).getIsLogin())) {
                                                    // 需要登录进入H5页面
                                                    if (ClientConfiguration.getInstance().inspectLoginState(getActivity())) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("URL", (result.getBannerList().get(position)).getJumpLink());
                                                        setIntent(WebViewActivity.class, bundle);
                                                    }
                                                } else {
                                                    // 无需登录进入H5页面
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("URL", (result.getBannerList().get(position)).getJumpLink());
                                                    setIntent(WebViewActivity.class, bundle);
                                                }
                                            }
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onError(String msg, int code) {
                                // On a server error the current pages stay, and the error image is
                                // set as the banner background.
                                ToastUtils.showDisplay(msg);
                                banner.setBackgroundResource(R.mipmap.error_banner);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Transport failures keep the base handling and then set the same
                                // error image.
                                super.onError(call, response, e);
                                banner.setBackgroundResource(R.mipmap.error_banner);
                            }
                        });
            }

        }
    }

    /**
     * 获得公告消息
     */
    public void getNoticeList() {
        // Fetches every notice in one page (page 1, size 10000) and rebuilds the ticker from
        // scratch on each success.
        if (mActiivty != null) {
            RequestParams params = new RequestParams(1);
            params.put("pageSize", 10000);
            params.put("currPage", 1);
            ClientUtlis.post(mActiivty,
                    UrlsConfig.notice_list,
                    params,
                    this,
                    new NoCheckTokenDialogCallBack<NoticeEntity>(mActiivty, false) {
                        @Override
                        public void onSuccess(final NoticeEntity notice, String msg) {
                            // Old views are removed and flipping stops so a reload never stacks on
                            // the previous notices.
                            vf_home_news.removeAllViews();
                            if (vf_home_news.isFlipping())
                                vf_home_news.stopFlipping();
                            // With no notices the ticker shows one fixed placeholder line that
                            // does not flip and cannot be clicked.
                            if (notice.getList().size() == 0) {
                                TextView textView = new TextView(getActivity());
                                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                textView.setText("暂无公告！");
                                vf_home_news.addView(textView);
                            } else {
                                for (int i = 0; i < notice.getList().size(); i++) {
                                    TextView textView = new TextView(getActivity());
                                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                    // Each title is cut to one line with a trailing ellipsis.
                                    textView.setMaxLines(1);
                                    textView.setEllipsize(TextUtils.TruncateAt.END);
                                    // The view id stores the list index i; the click handler reads
                                    // it back to open that notice's title and content.
                                    textView.setId(i);
                                    textView.setText(notice.getList().get(i).getTitle());
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            NoticeDetialActivity.start(getActivity(), notice.getList().get(textView.getId()).getTitle(), notice.getList().get(textView.getId()).getContent());
                                        }
                                    });
                                    vf_home_news.addView(textView);
                                }

                                // Flipping, upward animations and the showTime interval apply only
                                // with two or more notices; a single notice stays still.
                                if (notice.getList().size() > 1) {
                                    vf_home_news.setInAnimation(getActivity(), R.anim.view_up_in);
                                    vf_home_news.setOutAnimation(getActivity(), R.anim.view_up_out);
                                    vf_home_news.setFlipInterval(showTime);
                                    vf_home_news.startFlipping();
                                }
                            }
                        }

                        @Override
                        public void onError(String msg, int code) {
                            ToastUtils.showDisplay(msg);
                        }
                    });
        }
    }

    /**
     * 股票编码
     */
    public void hotStock() {
        // Sends num 9 and days 0. The reply is a JSON array of code strings, which replaces
        // stockcodes whole.
        if (mActiivty != null) {
            RequestParams params = new RequestParams(1);
            params.put("num", 9);
            params.put("days", 0);
            ClientUtlis.post(mActiivty,
                    UrlsConfig.stock_query_hotLastNDays,
                    params,
                    this,
                    new DialogCallback<String>(mActiivty, false) {
                        @Override
                        public void onSuccess(String result, String msg) {
                            // A null reply becomes empty text before parsing; a null or empty
                            // parse then switches to the empty-state layout.
                            if (result == null) {
                                result = "";
                            }
                            stockcodes = JSON.parseArray(result, String.class);
                            if (stockcodes == null || stockcodes.size() == 0) {
                                llayout_null01.setVisibility(View.VISIBLE);
                                llayout_hotstock.setVisibility(View.GONE);
                            } else {
                                llayout_null01.setVisibility(View.GONE);
                                llayout_hotstock.setVisibility(View.VISIBLE);
                            }
                            // Posted even when no codes came back; the tick then clears the hot
                            // list instead of querying. A reply that arrives after home was paused
                            // or hidden starts no polling; the next mResume starts the chain again.
                            if (isResumed() && !isHidden()) {
                                mHandler.sendEmptyMessage(2);
                            }
                        }

                        @Override
                        public void onError(String msg, int code) {
                            ToastUtils.showDisplay(msg);
                        }
                    });
        }
    }

    /**
     * 热门股票行情
     */
    public void stockMarket() {
        // Quotes are asked for only when codes exist. The codes are joined with a trailing comma,
        // so ["600000","000001"] becomes "600000,000001,".
        if (mActiivty != null && stockcodes != null && stockcodes.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String stockCode : stockcodes) {
                stringBuffer.append(stockCode + ",");
            }
            RequestParams params = new RequestParams(1);

            params.put("stockCodes", stringBuffer);
            ClientUtlis.post(true,
                    UrlsConfig.stock_market,
                    params,
                    "stockMarket",
                    new DialogCallback<List<StockEntity>>(mActiivty, false) {

                        @Override
                        public void onSuccess(List<StockEntity> stocks, String msg) {
                            // An empty reply shows the empty state; a non-empty one is shown at
                            // once in server order and replaced below by the sorted list.
                            if (stocks == null || stocks.size() == 0) {
                                llayout_null01.setVisibility(View.VISIBLE);
                                llayout_hotstock.setVisibility(View.GONE);
                            } else {
                                llayout_null01.setVisibility(View.GONE);
                                llayout_hotstock.setVisibility(View.VISIBLE);
                                hotStockAdapter.setDatas(stocks);
                            }
                            if (stocks != null) {
                                // eid records each entity's position in server order before
                                // sorting changes it.
                                for (int i = 0; i < stocks.size(); i++) {
                                    stocks.get(i).setEid(i);
                                }
                                // Orders only by the second character of each name. Names "XB..."
                                // and "YA..." compare 'B' with 'A', so "YA..." comes first. Names
                                // empty or shorter than two characters compare equal, and because
                                // Collections.sort is stable, ties keep server order.
                                Collections.sort(stocks, new Comparator<StockEntity>() {
                                    @Override
                                    public int compare(StockEntity t1, StockEntity t2) {
                                        if (!StringUtils.isEmpty(t1.getStockName()) && !StringUtils.isEmpty(t2.getStockName()))
                                            if (t1.getStockName().length() >= 2 && t2.getStockName().length() >= 2)
                                                return t1.getStockName().substring(1, 2).compareTo(t2.getStockName().substring(1, 2));
                                        return 0;
                                    }
                                });
                                hotStockAdapter.setDatas(stocks);
                            }
                            // Any successful quote reply clears the 2004 state, so later ticks
                            // query again.
                            nocode = false;
                        }

                        @Override
                        public void onError(String msg, int code) {
                            ToastUtils.showDisplay(msg);
                            // Code 2004 makes later ticks clear the grid instead of querying; only
                            // the message 2 path still calls this method.
                            if (code == 2004) {
                                //判断该请求无效
                                nocode = true;
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // A transport failure removes every queued message, so polling stops
                            // until the next mResume restarts the chain.
                            mHandler.removeCallbacksAndMessages(null);
                        }
                    });
        }
    }

    /**
     * 获取综合指数
     */
    public void queryStockComposite() {
        // The tag names the request. The indices refresh on message 2 and on each trading tick.
        if (mActiivty != null) {
            ClientUtlis.get(mActiivty,
                    UrlsConfig.query_stock_composite,
                    "query_stock_composite",
                    new StringResponseCallback() {
                        @Override
                        public void onSuccess(String result, String msg) {
                            List<StockCompositeEntity> list = StockCodeUtil.analyzeToComposite(result);
                            // Needs at least three entries, read in order: 0 for the SH row, 1 for
                            // SZ, 2 for GEM. A null or shorter list leaves all six views
                            // unchanged.
                            if (list != null && list.size() >= 3) {
                                StockCompositeEntity stockCompositeEntity;

                                stockCompositeEntity = list.get(0);
                                double price = stockCompositeEntity.getPrice();
                                // Both views of a row take their colour from the sign of the price
                                // change.
                                TextViewUtils.setStockTextColor(price, tv_sh_composite);
                                TextViewUtils.setStockTextColor(price, tv_sh_pro);
                                // Only a positive change gets "+" before both the change and the
                                // ratio, giving "+<change>  +<ratio>%". Zero or negative values
                                // print as formatted, with their own sign.
                                if (price > 0) {
                                    tv_sh_pro.setText("+" + StringUtils.money(stockCompositeEntity.getPrice()) + "  +" + StringUtils.money(stockCompositeEntity.getRatio()) + "%");

                                } else {
                                    tv_sh_pro.setText(StringUtils.money(stockCompositeEntity.getPrice()) + "  " + StringUtils.money(stockCompositeEntity.getRatio()) + "%");
                                }
                                tv_sh_composite.setText(StringUtils.money(stockCompositeEntity.getComposite()));

                                stockCompositeEntity = list.get(1);
                                price = stockCompositeEntity.getPrice();
                                TextViewUtils.setStockTextColor(price, tv_sz_composite);
                                TextViewUtils.setStockTextColor(price, tv_sz_pro);
                                if (price > 0) {
                                    tv_sz_pro.setText("+" + StringUtils.money(stockCompositeEntity.getPrice()) + "  +" + StringUtils.money(stockCompositeEntity.getRatio()) + "%");
                                } else {
                                    tv_sz_pro.setText(StringUtils.money(stockCompositeEntity.getPrice()) + "  " + StringUtils.money(stockCompositeEntity.getRatio()) + "%");
                                }
                                tv_sz_composite.setText(StringUtils.money(stockCompositeEntity.getComposite()));

                                stockCompositeEntity = list.get(2);
                                price = stockCompositeEntity.getPrice();
                                TextViewUtils.setStockTextColor(price, tv_gem_composite);
                                TextViewUtils.setStockTextColor(price, tv_gem_pro);
                                if (price > 0) {
                                    tv_gem_pro.setText("+" + StringUtils.money(stockCompositeEntity.getPrice()) + "  +" + StringUtils.money(stockCompositeEntity.getRatio()) + "%");
                                } else {
                                    tv_gem_pro.setText(StringUtils.money(stockCompositeEntity.getPrice()) + "  " + StringUtils.money(stockCompositeEntity.getRatio()) + "%");
                                }
                                tv_gem_composite.setText(StringUtils.money(stockCompositeEntity.getComposite()));

                            }
                        }

                        @Override
                        public void onError(String msg, int code) {
                            ToastUtils.showDisplay(msg);
                        }
                    });
        }
    }


    /**
     * Static and holding the fragment only weakly, so queued delayed messages do not keep a
     * destroyed fragment alive. The no-argument Handler constructor binds it to the looper of the
     * thread that creates the fragment.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HomeFragment> mFragment;

        private MyHandler(HomeFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Forwards only the message code; codes 1 and 2 are the ones mHandlerMessage acts on.
            // A fragment already collected gets nothing.
            HomeFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.mHandlerMessage(msg.what);
            }
        }
    }
}
