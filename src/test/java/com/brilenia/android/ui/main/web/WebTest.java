/*
 * Checks WebViewActivity, which loads a page URL with the session cookie and copies the page title
 * into its header. Links in the page are handed to native screens. The back key steps through web
 * history before leaving, ad hosts are blocked, and returning reloads the page the user was on.
 * page() and link() are public so other tests can fetch server HTML with the same cookie and pick
 * out links. These tests pass those links to the WebViewClient taken from the WebView's shadow,
 * because Robolectric does not run page content.
 */
package com.brilenia.android.ui.main.web;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.ui.main.SearchSimulateActivity;
import com.brilenia.android.ui.main.WebViewActivity;
import com.brilenia.android.ui.main.mine.MySubscribeActivity;
import com.brilenia.android.ui.main.strategy.CreateStrategyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 网页界面的 cookie, 标题, 返回, 广告过滤与拦截给原生界面的链接 */
public class WebTest extends AppTest {

    /** 像 WebView 那样带着为该地址设的 cookie 取页面 */
    public static String page(String url) throws Exception {
        // The page is fetched outside the WebView, so the cookie has to be copied by hand.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Only the cookie CookieManager holds for this exact URL is sent; when it is null, no
        // header is set.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        // A non-200 status fails with the URL as the message.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** 页面上以 tail 结尾 (可带查询串) 的链接 */
    public static String link(String html, String tail) {
        // The pattern needs a quoted href with a path segment that starts with tail, followed by
        // anything except a quote or slash. A query string may follow, but a deeper path may not.
        // Only the first match is used.
        Matcher m = Pattern.compile("href=\"([^\"]*/" + tail + "[^\"/]*)\"").matcher(html);
        assertTrue(tail, m.find());
        // HTML-escaped ampersands are turned back, so the query is read as the page would send it.
        return m.group(1).replace("&amp;", "&");
    }

    private static WebViewActivity web(String url) {
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("URL", url)).setup().get();
    }

    private static String started(WebViewActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageCarriesSessionCookieAndTitleAndItsLinksOpenNativeScreens() throws Exception {
        String uid = server().user(loggedIn()).uid;
        String url = UrlsConfig.simuAdd + "600000";
        WebViewActivity a = web(url);
        WebView wv = (WebView) a.findViewById(R.id.web_base);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        // The session cookie must carry the logged-in user's uid.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("UserId=" + uid));
        String html = page(url);
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(title.find());
        // No page is rendered, so the title parsed from the fetched HTML is passed to the chrome
        // client by hand.
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, title.group(1));
        assertEquals("模拟炒股", ((TextView) a.findViewById(R.id.afet_tv_title)).getText().toString());

        WebViewClient client = shadowOf(wv).getWebViewClient();
        // A true return means the link was taken over by a native screen rather than loaded in the
        // page.
        assertTrue(client.shouldOverrideUrlLoading(wv, link(html, "searchStock")));
        assertEquals(SearchSimulateActivity.class.getName(), started(a));
        assertTrue(client.shouldOverrideUrlLoading(wv, link(html, "createStock")));
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateStrategyActivity.class.getName(), create.getComponent().getClassName());
        // The stock code in the link ends up in the parcelable passed to the strategy screen.
        assertEquals("600000", ((StockEntity) create.getExtras().getParcelable("stock")).getStockCode());
        // This link comes from a second page on the H5 base URL.
        String newcomer = page(MyConstant.base_urlh5 + "h5/activity/newcomer");
        assertTrue(client.shouldOverrideUrlLoading(wv, link(newcomer, "openApp_MySubscribe")));
        assertEquals(MySubscribeActivity.class.getName(), started(a));
        assertFalse(a.isFinishing());
        // The return value is ignored; only the finishing of the activity is checked.
        client.shouldOverrideUrlLoading(wv, link(html, "goBackLastWebview"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backGoesThroughWebHistoryThenLeavesOnSecondPress() {
        WebViewActivity a = web(UrlsConfig.protocol_strategy);
        WebView wv = (WebView) a.findViewById(R.id.web_base);
        // 未登录: 不带会话
        assertFalse(CookieManager.getInstance().getCookie(UrlsConfig.protocol_strategy).contains("UserId="));
        // With history available, both the title-bar back button and the back key step back in the
        // WebView, which gives two invocations.
        shadowOf(wv).setCanGoBack(true);
        a.findViewById(R.id.btn_left).performClick();
        a.onBackPressed();
        assertEquals(2, shadowOf(wv).getGoBackInvocations());
        shadowOf(wv).setCanGoBack(false);
        // Without history, the first press only shows a toast and the second press finishes the
        // activity.
        a.onBackPressed();
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void adHostsGetAnEmptyAnswerOtherRequestsLoad() {
        WebViewActivity a = web(UrlsConfig.protocol_strategy);
        WebView wv = (WebView) a.findViewById(R.id.web_base);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        WebResourceResponse ad = client.shouldInterceptRequest(wv, "https://cpro.baidustatic.com/cpro/ui/c.js");
        // A blocked request gets a response with no data and no MIME type.
        assertNull(ad.getData());
        assertNull(ad.getMimeType());
        // Subdomains of a blocked host are blocked too.
        assertTrue(client.shouldInterceptRequest(wv, "http://x.doubleclick.net/ad?u=1") != null);
        // Matching is on the host, so the same name inside a path loads normally.
        assertNull(client.shouldInterceptRequest(wv, "http://img.example.org/doubleclick.net.png"));
        // Null lets the WebView load the request itself.
        assertNull(client.shouldInterceptRequest(wv, UrlsConfig.protocol_strategy));
    }

    /** 在网页里点到别页, 去别的界面再回来: 刷新所在的网页, 不回起始地址 */
    @Test
    public void returningKeepsThePageTheUserIsOn() {
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("URL", UrlsConfig.protocol_strategy)).setup();
        WebView wv = (WebView) c.get().findViewById(R.id.web_base);
        // The user follows a link away from the start URL inside the page.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, UrlsConfig.agressment);
        // A full stop-and-restart cycle is expected to reload the current page rather than the
        // start URL.
        c.pause().stop().restart().start().resume();
        assertEquals(UrlsConfig.agressment, shadowOf(wv).getLastLoadedUrl());
        assertEquals(1, shadowOf(wv).getReloadInvocations());
    }
}
