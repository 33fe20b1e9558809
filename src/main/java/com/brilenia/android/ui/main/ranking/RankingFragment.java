/*
 * Shows a ranking web page in a WebView under a display-only, auto-sizing title and a back button.
 * initView finds the views and calls intiWeb, which applies the WebView settings and installs the
 * clients; onStart calls intiWeb again, and mResume calls loadWeb, which either wipes all web
 * state when there is no session id or writes a session cookie and loads or reloads the page. The
 * WebViewClient sends URLs with certain endings to native screens through interceptUrl.
 * clearWebCache detaches both clients, so title, progress and back-button updates resume only
 * after intiWeb runs again.
 */
package com.brilenia.android.ui.main.ranking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.app.MyApplication;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.DeviceInfo;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.ui.main.SearchSimulateActivity;
import com.brilenia.android.ui.main.mine.SubscribeActivity;
import com.brilenia.android.ui.main.strategy.CreateStrategyActivity;
import com.brilenia.android.utils.ADFilterTool;
import com.brilenia.android.utils.BarUtils;
import com.brilenia.android.utils.EncryptUtils;
import com.brilenia.android.utils.MetaDataUtils;
import com.brilenia.android.utils.SizeUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TimeUtils;
import com.brilenia.android.view.TextAutoZoom;

import java.net.MalformedURLException;
import java.net.URL;

public class RankingFragment extends YBaseFragment {
    private TextView tv_space;
    private ProgressBar pbwv_base;
    private WebView wv_base;
    private Button btn_left;
    private TextAutoZoom mTextAutoZoom;
    private LinearLayout llIncludeTitle;
    /**
     * Loaded when the WebView shows no page; its host also scopes the session cookie, even when
     * the current page is reloaded instead.
     */
    private String webPath = UrlsConfig.rankList;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void initView() {
        tv_space = findViewById(R.id.tv_space);
        // The cast requires the spacer's parent to be a LinearLayout; the status bar height pushes
        // the title below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_space.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight();
        tv_space.setLayoutParams(layoutParams);
        mTextAutoZoom = findViewById(R.id.afet_tv_title);
        llIncludeTitle = findViewById(R.id.ll_include_title);
        pbwv_base = findViewById(R.id.pb_web_base);
        wv_base = findViewById(R.id.web_base);
        btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        initAutoFitEditText();
        // Each intiWeb call re-applies every setting and installs fresh clients, which is how
        // JavaScript and the clients come back after clearWebCache turned them off.
        intiWeb();
    }

    @Override
    public void onStart() {
        super.onStart();
        intiWeb();
    }

    @Override
    protected void mResume() {
        MyApplication.fragmentId = 3;
        loadWeb();
    }

    @Override
    protected void initViewClick(int id) {
        switch (id) {
            case R.id.btn_left:
                if (wv_base.canGoBack()) {
                    wv_base.goBack();
                }
                break;
        }
    }

    private void loadWeb() {
        if (wv_base == null) {
            intiWeb();
        } else {
            if (StringUtils.isEmpty(UserInfo.getInstance().getmStrSid())) {
                clearWebCache();
            } else {
                //判断最后加载时间和状态，再判断是否需要刷新
                String durl = wv_base.getUrl();
                // An empty or about:blank URL means no page is loaded (none yet, or blanked after a
                // logout), so webPath is loaded. Otherwise the current page is reloaded. In both
                // cases cookies are written first so the request carries the current session.
                if (StringUtils.isEmpty(durl) || durl.equals("about:blank")) {
                    synCookies(getContext(), webPath);
                    wv_base.loadUrl(webPath);
                } else {
                    synCookies(getContext(), webPath);
                    // reload repeats whatever page is current, which may be one reached from
                    // webPath, while the cookie is still written for webPath's host.
                    wv_base.reload();
                }
            }
        }
    }

    /**
     * Together these leave the title able only to show text. The maximum height is 55 dp converted
     * to pixels by SizeUtils; 37 is passed as the minimum text size.
     */
    public void initAutoFitEditText() {
        //禁止焦点抢夺
        mTextAutoZoom.clearFocus();
        //禁止点击
        mTextAutoZoom.setEnabled(false);
        //禁止任何事件
        mTextAutoZoom.setFocusableInTouchMode(false);
        mTextAutoZoom.setFocusable(false);
        //开启关闭画廊缓存和绘制
        mTextAutoZoom.setEnableSizeCache(false);
        //关闭移动方法
        mTextAutoZoom.setMovementMethod(null);
        //设置画廊自动缩放的最大高度
        mTextAutoZoom.setMaxHeight(SizeUtils.dp2px(55));
        //设置最小的字体
        mTextAutoZoom.setMinTextSize(37);
        TextAutoZoom.setNormalization(getActivity(), llIncludeTitle, mTextAutoZoom);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void intiWeb() {
        //设置进度的最大值
        pbwv_base.setMax(100);
        //初始化数据
        wv_base.setInitialScale(100);
        // Page scale and text zoom are pinned at 100, pinch zoom works with the on-screen buttons
        // hidden, and LOAD_NO_CACHE sends every load to the network. The progress bar max of 100
        // matches the 0 to 100 range of onProgressChanged.
        WebSettings webSettings = wv_base.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript脚本
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //显示缩放图标
        webSettings.setBuiltInZoomControls(true);
        //支持通过js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);
        //加载图片
        webSettings.setLoadsImagesAutomatically(true);
        wv_base.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTextAutoZoom.setText(title);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbwv_base.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

        });
        wv_base.setWebViewClient(new WebViewClient() {
            // 低于android 5.0的兼容
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // URLs containing MyConstant.base_urlh5 always load normally. Any other URL that
                // ADFilterTool.hasAd flags gets a WebResourceResponse with null MIME type,
                // encoding and data, which the WebView uses instead of fetching the resource.
                if (!url.contains(MyConstant.base_urlh5)) {
                    return ADFilterTool.hasAd(getContext(), url) ? new WebResourceResponse(null, null, null) : super.shouldInterceptRequest(view, url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            //webView（网页容器）将网址做为应用程序的功能调用或覆盖WebView加载一个URL时被调用,
            // 若返回true表示应用自行处理,false，WebView处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below Android 8.0 every URL is consumed here: one that interceptUrl does not
                // take is loaded by hand and true is returned either way. From 8.0 on,
                // interceptUrl's result is returned, so false lets the WebView load it. A URL
                // whose urlEnd part ends with searchStock opens SearchSimulateActivity and is
                // loaded on neither branch.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (!interceptUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        return true;
                    }
                    return true;
                } else {
                    return interceptUrl(url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbwv_base.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbwv_base.setVisibility(View.GONE);
                //设置回退按钮是否显示
                if (wv_base.canGoBack()) {
                    btn_left.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the title layout
                    // while there is no history to go back to.
                    btn_left.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * @param url
     * @return 是否已拦截
     */
    private boolean interceptUrl(String url) {
        Log.d("", "interceptUrl: " + url);
        // The suffix tests run on StringUtils.urlEnd(url) and the first match wins; true means a
        // native screen was opened instead of loading the page. An empty URL returns false.
        if (StringUtils.isEmpty(url)) {
            return false;
        } else {
            String endurl = StringUtils.urlEnd(url);
            if (endurl.endsWith("searchStock")) {
                setIntent(SearchSimulateActivity.class);
                return true;
            } else if (endurl.endsWith("openApp_MySubscribe")) {//跳我的订阅
                SubscribeActivity.start(getActivity());
                return true;
            } else if (endurl.endsWith("createStock")) {//跳新建战法
                // Parameters come from the full url via StringUtils.urlToParam. Each present key
                // among stockId, followStrategyId and followStrategyType is copied into the
                // StockEntity, and a missing key leaves that field untouched; values must be
                // Strings for the casts. A query with only stockId yields a stock with a code and
                // no follow-strategy fields.
                ArrayMap<String, Object> arrayMap = StringUtils.urlToParam(url);
                StockEntity stock = new StockEntity();
                if (arrayMap.containsKey("stockId")) {
                    stock.setStockCode((String) arrayMap.get("stockId"));
                }
                if (arrayMap.containsKey("followStrategyId")) {
                    stock.setFollowStrategyId((String) arrayMap.get("followStrategyId"));
                }
                if (arrayMap.containsKey("followStrategyType")) {
                    stock.setFollowStrategyType((String) arrayMap.get("followStrategyType"));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                setIntent(CreateStrategyActivity.class, bundle);
                return true;
            } else if (endurl.endsWith("createStock")) {//跳新建战法
                ArrayMap<String, Object> arrayMap = StringUtils.urlToParam(url);
                StockEntity stock = new StockEntity();
                if (arrayMap.containsKey("stockId")) {
                    stock.setStockCode((String) arrayMap.get("stockId"));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                setIntent(CreateStrategyActivity.class, bundle);
                return true;
            }
        }
        return false;
    }

    /**
     * Blanks the page shown, removes all cookies, history, form data and cache, and detaches both
     * clients and JavaScript. Nothing is restored until intiWeb runs again. Does nothing while
     * mContext is null.
     */
    private void clearWebCache() {
        if (mContext != null) {
            // createInstance has to precede CookieSyncManager.getInstance, which throws
            // IllegalStateException when no instance was created.
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            // Clients are removed before about:blank loads, so the blank page cannot overwrite the
            // title, move the progress bar or toggle the back button.
            wv_base.setWebChromeClient(null);
            wv_base.setWebViewClient(null);
            // 退出登录后不再显示之前载入的页面
            wv_base.loadUrl("about:blank");
            wv_base.clearHistory();
            wv_base.clearFormData();
            wv_base.getSettings().setJavaScriptEnabled(false);
            wv_base.clearCache(true);
        }
    }

    /**
     * Writes one cookie named "cookies" for url, holding RequestParams.getParamsString, scoped to
     * the URL's host. A malformed url only prints a stack trace and writes nothing.
     */
    private void synCookies(Context context, String url) {
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (u != null) {
            // For a URL with host h this gives ";Domain=h;Path=/", appended after the value so the
            // cookie covers every path on that host.
            String cookieConf = ";Domain=" + u.getHost() + ";Path=/";
            RequestParams postData = new RequestParams(0);
            postData.put("ClientType", DeviceInfo.mMobileType);
            postData.put("AppIdentifier", "com.brilenia.android");
            postData.put("Address", "");
            postData.put("Longitude", "");
            postData.put("Latitude", "");
            postData.put("SoftVersion", DeviceInfo.mAppVer);
            postData.put("SystemVersion", DeviceInfo.mSysVer);
            postData.put("DeviceId", DeviceInfo.mDeviceId);
            postData.put("PhoneVersion", DeviceInfo.mPhoneModel);
            postData.put("Channel", MetaDataUtils.getMetaData("UMENG_CHANNEL"));
            postData.put("Merchantid", MyConstant.merchantid);
            // Time is the current epoch milliseconds as a decimal string; Sign is the MD5 string
            // of that same Time followed by a fixed suffix, so both change on every call.
            String Time = TimeUtils.getNowMills() + "";
            postData.put("Time", Time);
            postData.put("SignVersion", "1");
            postData.put("Sign", EncryptUtils.encryptMD5ToString(Time + "YOUR_SIGN_SALT"));
            UserInfo userInfo = UserInfo.getInstance();
            // UserId is added only with a nonempty uid; the session id goes out twice, as sid and
            // as Token, or not at all when empty.
            if (!StringUtils.isEmpty(userInfo.getmStrUid())) {
                postData.put("UserId", userInfo.getmStrUid());
            }
            if (!StringUtils.isEmpty(userInfo.getmStrSid())) {
                postData.put("sid", userInfo.getmStrSid());
                postData.put("Token", userInfo.getmStrSid());
            }
            // Accepting cookies is switched on before setCookie, and a sync is requested right
            // after the cookie is set.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, "cookies=" + postData.getParamsString() + cookieConf);
            CookieSyncManager.getInstance().sync();
        }
    }
}
