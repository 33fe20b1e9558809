/*
 * Shows a web page whose address comes from the launching intent's "URL" extra, with a title bar,
 * a progress bar and back handling that walks the page history first. Before each load or reload
 * in onResume, synCookies writes a session cookie for that address when its host matches the H5
 * site. The WebViewClient answers requests to other hosts that ADFilterTool flags with an empty
 * response. It also sends every link through interceptUrl, which maps certain address endings to
 * app screens and otherwise loads the link in this WebView.
 */
package com.brilenia.android.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.DeviceInfo;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.ui.main.mine.MySubscribeActivity;
import com.brilenia.android.ui.main.strategy.CreateStrategyActivity;
import com.brilenia.android.utils.ADFilterTool;
import com.brilenia.android.utils.EncryptUtils;
import com.brilenia.android.utils.MetaDataUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TimeUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class WebViewActivity extends YBaseActivity {

    /**
     * Window in ms within which a second system back press on the first page leaves the activity.
     */
    private final static int TIME_INTERVAL = 2000;

    TextView mTextAutoZoom;
    LinearLayout llIncludeTitle;
    ProgressBar pbWebBase;
    WebView webBase;
    Button btn_left;

    /**
     * Time of the last back press that showed the exit hint; zero until the first one.
     */
    private long mBackPressed;
    /**
     * Start address read from the intent, also used to scope the session cookie on every resume.
     */
    private String webPath = "";

    @Override
    protected int setContentLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        mTextAutoZoom = (TextView) findViewById(R.id.afet_tv_title);
        llIncludeTitle = (LinearLayout) findViewById(R.id.ll_include_title);
        pbWebBase = (ProgressBar) findViewById(R.id.pb_web_base);
        webBase = (WebView) findViewById(R.id.web_base);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //网页退出时，返回上一个网页
                if (webBase.canGoBack()) {
                    webBase.goBack();
                } else {
                    finish();
                }
            }
        });
        intiWeb();
        // An intent without extras makes getExtras() return null and this line throw; without the
        // "URL" key webPath becomes null and synCookies writes no cookie.
        webPath = getIntent().getExtras().getString("URL");
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 设置cookie
         */
        synCookies(this, webPath);
        /**
         * 加载布局: 首次载入起始地址; 再回到本页时刷新当前网页, 保留用户所在的页面与历史
         */
        if (StringUtils.isEmpty(webBase.getUrl())) {
            webBase.loadUrl(webPath);
        } else {
            webBase.reload();
        }
    }

    private void intiWeb() {
        // Scale 100 together with a wide viewport and overview mode fits the page width to the
        // screen.
        webBase.setInitialScale(100);
        WebSettings webSettings = webBase.getSettings();
        webSettings.setUseWideViewPort(true);//关键点
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript脚本执行
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setSupportZoom(true);// 支持放大缩小功能
        webSettings.setDisplayZoomControls(false);// 设置不显示缩放控制
        // A fixed text zoom keeps page font sizes independent of the system font setting.
        webSettings.setTextZoom(100);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(true);// 支持手势缩放
        // Every load goes to the network, so the reload in onResume always fetches fresh content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);    // 关闭webview中缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webBase.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTextAutoZoom.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbWebBase.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webBase.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only requests outside the H5 base address are checked; an ad match gets a
                // response with no type, encoding or body, so that resource is not fetched.
                if (!url.contains(MyConstant.base_urlh5)) {
                    if (ADFilterTool.hasAd(WebViewActivity.this, url)) {
                        return new WebResourceResponse(null, null, null);
                    }
                    return super.shouldInterceptRequest(view, url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every link keeps navigation in this activity: links that
                // interceptUrl does not claim load in this same WebView, and claimed ones are not
                // loaded.
                if (!interceptUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is visible only between page start and page finish.
                pbWebBase.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbWebBase.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; on the first page a press at 10000 ms shows the hint,
        // a second at 11500 ms exits because 10000 + 2000 > 11500, and one at 12500 ms shows the
        // hint again.
        if (webBase.canGoBack()) {
            webBase.goBack();
        } else {
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(getBaseContext(), "再次点击返回键退出", Toast.LENGTH_SHORT).show();
                mBackPressed = System.currentTimeMillis();
            }
        }
    }

    /**
     * 监听URL地址
     *
     * @param url
     */
    private boolean interceptUrl(String url) {
        boolean intercepted = false;
        Log.d("", "interceptUrl: " + url);
        if (!StringUtils.isEmpty(url)) {
            // Two endings computed by StringUtils are tested: goBackLastWebview against realEnd,
            // the other markers against end; the checks run in order and the first match wins.
            String end = StringUtils.urlEnd(url);
            String realEnd = StringUtils.realUrlEnd(url);
            if (end.endsWith("searchStock")) {
                setIntent(SearchSimulateActivity.class);
                intercepted=true;
            } else if (realEnd.endsWith("goBackLastWebview")) {
                WebViewActivity.this.finish();
            } else if (end.endsWith("createStock")) {
                // Query parameters fill a StockEntity; an absent key leaves its field unset, and a
                // present value must be a String or the cast throws.
                ArrayMap<String, Object> map = StringUtils.urlToParam(url);
                StockEntity stock = new StockEntity();
                if (map.containsKey("stockId")) {
                    stock.setStockCode((String) map.get("stockId"));
                }
                if (map.containsKey("followStrategyId")) {
                    stock.setFollowStrategyId((String) map.get("followStrategyId"));
                }
                if (map.containsKey("followStrategyType")) {
                    stock.setFollowStrategyType((String) map.get("followStrategyType"));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                setIntent(CreateStrategyActivity.class, bundle);
                intercepted=true;
            } else if (end.endsWith("openApp_MySubscribe")) {
                setIntent(MySubscribeActivity.class);
                intercepted=true;
            }else if (end.endsWith("createStock")) {
                ArrayMap<String, Object> map = StringUtils.urlToParam(url);
                StockEntity stock = new StockEntity();
                if (map.containsKey("stockId")) {
                    stock.setStockCode((String) map.get("stockId"));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                setIntent(CreateStrategyActivity.class, bundle);
                intercepted=true;
            }
        }
        // True only for the searchStock, createStock and openApp_MySubscribe endings; false lets
        // the caller load the address.
        return intercepted;
    }

    /**
     * 判断地址是否属于H5站点
     */
    private boolean isH5Host(URL url) {
        // Hosts are compared case-insensitively; an address without a host never matches.
        String host = url.getHost();
        if (StringUtils.isEmpty(host)) {
            return false;
        }
        String h5Host;
        try {
            h5Host = new URL(MyConstant.base_urlh5).getHost();
        } catch (MalformedURLException e) {
            // If the base address cannot be parsed, the whole constant is compared as the host.
            h5Host = MyConstant.base_urlh5;
        }
        return host.equalsIgnoreCase(h5Host);
    }

    /**
     * WEBVIEW加载SESSION信息
     */
    private void synCookies(Context context, String path) {
        URL url = null;
        try {
            // A malformed or null path only prints the stack trace; url stays null and no cookie
            // is written.
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null && isH5Host(url)) {
            // The cookie is scoped to the page's host and to every path on it.
            String domain = ";Domain=" + url.getHost();
            String path2 = ";Path=" + "/";
            String cookieForHybrid = domain + path2;
            //拼装Session
            RequestParams requestParams = new RequestParams(0);
            requestParams.put("ClientType", DeviceInfo.mMobileType);
            requestParams.put("AppIdentifier", "com.brilenia.android");
            requestParams.put("Address", "");
            requestParams.put("Longitude", "");
            requestParams.put("Latitude", "");
            requestParams.put("SoftVersion", DeviceInfo.mAppVer);
            requestParams.put("SystemVersion", DeviceInfo.mSysVer);
            requestParams.put("DeviceId", DeviceInfo.mDeviceId);
            requestParams.put("PhoneVersion", DeviceInfo.mPhoneModel);
            requestParams.put("Channel", MetaDataUtils.getMetaData("UMENG_CHANNEL"));
            requestParams.put("Merchantid", MyConstant.merchantid);
            // The current time in ms is both sent and signed, so Sign changes with each call.
            String time = "" + TimeUtils.getNowMills();
            requestParams.put("Time", time);
            requestParams.put("SignVersion", "1");
            // Sign is the MD5 string of the time followed by a fixed suffix.
            requestParams.put("Sign", EncryptUtils.encryptMD5ToString(time + "SIGN_SALT_PLACEHOLDER"));

            UserInfo userInfo = UserInfo.getInstance();
            // UserId is added only for a known user, and the sid value is sent under both sid and
            // Token.
            if (!StringUtils.isEmpty(userInfo.getmStrUid())) {
                requestParams.put("UserId", userInfo.getmStrUid());
            }
            if (!StringUtils.isEmpty(userInfo.getmStrSid())) {
                requestParams.put("sid", userInfo.getmStrSid());
                requestParams.put("Token", userInfo.getmStrSid());
            }
            String cookieValues = requestParams.getParamsString();
            // createInstance must run before CookieSyncManager.getInstance, which throws
            // otherwise; sync then persists the cookie.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // All parameters go into one cookie named cookies, followed by the Domain and Path
            // attributes.
            String cookie = "cookies=" + cookieValues + cookieForHybrid;
            cookieManager.setCookie(path, cookie);
            CookieSyncManager.getInstance().sync();
        }
    }
}
