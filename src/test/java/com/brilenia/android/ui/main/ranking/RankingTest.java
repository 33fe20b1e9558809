/*
 * Robolectric tests for the ranking tab of MainActivity, opened with the tz extra set to 1. When
 * logged out, the tab's WebView stays on about:blank, with no client and JavaScript off. When
 * logged in, it loads the ranking URL with a UserId cookie. Its WebViewClient then turns three
 * kinds of links into native screens and leaves other links to the WebView. The tests fetch page
 * HTML with WebTest.page, extract link URLs with WebTest.link, and call the client directly rather
 * than clicking in a rendered page.
 */
package com.brilenia.android.ui.main.ranking;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.SearchSimulateActivity;
import com.brilenia.android.ui.main.mine.SubscribeActivity;
import com.brilenia.android.ui.main.strategy.CreateStrategyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.brilenia.android.ui.main.web.WebTest.link;
import static com.brilenia.android.ui.main.web.WebTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 排行榜页签, 登录与未登录, 及页面上的原生链接 */
public class RankingTest extends AppTest {

    /**
     * Builds and sets up MainActivity on the ranking tab, which the tz extra of 1 selects.
     */
    private static MainActivity ranking() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tz", 1)).setup().get();
    }

    @Test
    public void loggedOutRankingStaysBlank() {
        WebView wv = (WebView) ranking().findViewById(R.id.web_base);
        assertEquals("about:blank", shadowOf(wv).getLastLoadedUrl());
        assertNull(shadowOf(wv).getWebViewClient());
        assertFalse(wv.getSettings().getJavaScriptEnabled());
        // clearHistory must also have been called, so no earlier page remains to go back to.
        assertTrue(shadowOf(wv).wasClearHistoryCalled());
    }

    @Test
    public void loggedInRankingLoadsWithSessionAndHandsLinksToNativeScreens() throws Exception {
        String uid = server().user(loggedIn()).uid;
        MainActivity main = ranking();
        WebView wv = (WebView) main.findViewById(R.id.web_base);
        assertEquals(UrlsConfig.rankList, shadowOf(wv).getLastLoadedUrl());
        // The session reaches the page through a cookie on the ranking URL that carries the user's
        // uid.
        assertTrue(CookieManager.getInstance().getCookie(UrlsConfig.rankList).contains("UserId=" + uid));
        String html = page(UrlsConfig.rankList);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // A return of true means the client handled the link itself. Each handled link must start
        // exactly one activity, which getNextStartedActivity reads off in order.
        assertTrue(client.shouldOverrideUrlLoading(wv, link(html, "searchStock")));
        assertEquals(SearchSimulateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(wv, link(html, "openApp_MySubscribe")));
        assertEquals(SubscribeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The create-strategy link comes from the strategy protocol page, not the ranking page,
        // and its stock code 600000 arrives in the StockEntity extra.
        assertTrue(client.shouldOverrideUrlLoading(wv, link(page(UrlsConfig.protocol_strategy), "createStock")));
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateStrategyActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("600000", ((StockEntity) create.getExtras().getParcelable("stock")).getStockCode());
        // 其他链接由 WebView 自己加载
        assertFalse(client.shouldOverrideUrlLoading(wv, UrlsConfig.agressment));

        // 有网页历史时显示返回键
        shadowOf(wv).setCanGoBack(true);
        // With canGoBack true, onPageFinished must show the back button, and tapping it must call
        // goBack exactly once.
        client.onPageFinished(wv, UrlsConfig.agressment);
        View back = main.findViewById(R.id.btn_left);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
    }

    /** 登录时看过排行榜, 退出登录后回到本页签: 之前的页面不再显示 */
    @Test
    public void logoutBlanksTheLoadedRanking() {
        loggedIn();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tz", 1)).setup();
        WebView wv = (WebView) c.get().findViewById(R.id.web_base);
        assertEquals(UrlsConfig.rankList, shadowOf(wv).getLastLoadedUrl());
        // 像个人资料页的退出登录那样清掉会话
        UserInfo.getInstance().setmStrSid("");
        UserInfo.getInstance().setmStrUid("");
        ClientConfiguration.getInstance().setSid("");
        ClientConfiguration.getInstance().setUid("");
        // Sid and uid are now empty in both UserInfo and ClientConfiguration. Resuming must then
        // load about:blank into the same WebView that showed the ranking.
        c.pause().resume();
        assertEquals("about:blank", shadowOf(wv).getLastLoadedUrl());
    }
}
