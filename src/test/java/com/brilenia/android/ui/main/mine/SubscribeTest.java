/*
 * Robolectric tests for the subscription screens. They cover the list of people the user
 * subscribes to, with their strategy updates and a follow-buy button, and the list of people
 * subscribed to the user, with follow-buy income texts. They also cover the subscription screen
 * opened from a link in the ranking web page. Each test first arranges state on the stub server
 * through server(), by registering users, adding uids to a user's subs and reassigning strategies.
 * It then starts the activity and polls with waitFor until the asynchronously loaded lists show
 * the expected rows. The fan list is paged, and two tests drive its footer row, which either ends
 * paging or retries a failed page.
 */
package com.brilenia.android.ui.main.mine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.ui.main.WebViewActivity;
import com.brilenia.android.ui.main.strategy.CreateStrategyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 订阅 (我订阅的人及其动态, 跟买; 订阅我的人) 与 H5 链接打开的 MySubscribeActivity */
public class SubscribeTest extends AppTest {

    /**
     * Phone number of a user the stub server already holds. Subscriptions in these tests point at
     * this user, and status rows show its masked form 139****0001 as the user name.
     */
    private static final String SEED = "13900000001";

    /**
     * Reads the text of the TextView with the given id inside v. It throws if the id is absent or
     * is not a TextView, so callers wait until rows are bound before using it.
     */
    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 登录一个订阅了种子用户的新用户, 返回其手机号 */
    private static String subscriber() {
        String phone = loggedIn();
        // Adding the seed's uid to the new user's subs makes the seed the only person this user
        // subscribes to, which is why the titles below read a count of 1.
        server().user(phone).subs.add(server().user(SEED).uid);
        return phone;
    }

    @Test
    public void bothTabsAndFollowBuy() {
        String phone = subscriber();
        // A second, freshly registered user subscribes to the logged-in user, so the
        // subscribed-to-me tab has exactly one entry.
        server().register(newPhone(), "abc123", null).subs.add(server().user(phone).uid);
        SubscribeActivity a = start(SubscribeActivity.class);
        RecyclerView status = (RecyclerView) a.findViewById(R.id.rv_subscribe_status_list);
        // Polls until the title shows one subscription and the status list has bound at least one
        // row; the assertions below read those rows directly.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_subscribe_num_title).equals("我订阅的人数(1)") && status.getChildCount() > 0);
        assertEquals(3, status.getAdapter().getItemCount());
        assertEquals("139****0001", text(status.getChildAt(0), R.id.tv_username));
        assertEquals("止盈74.98", text(status.getChildAt(0), R.id.tv_stop_profit));
        // Tapping follow-buy on the first status must start CreateStrategyActivity with a
        // StockEntity whose follow strategy id names a server strategy for the same code, 000333.
        status.getChildAt(0).findViewById(R.id.tv_gm).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateStrategyActivity.class.getName(), buy.getComponent().getClassName());
        StockEntity stock = buy.getParcelableExtra("stock");
        assertEquals("000333", stock.getStockCode());
        assertEquals("000333", server().strategy(stock.getFollowStrategyId()).code);
        // Only on-screen rows exist as children, so the second status is scrolled in and waited
        // for before its sell text is read.
        status.scrollToPosition(1);
        waitFor(() -> status.getLayoutManager().findViewByPosition(1) != null);
        assertEquals("卖出33.10", text(status.getLayoutManager().findViewByPosition(1), R.id.tv_stop_profit));

        ((ViewPager) a.findViewById(R.id.vp_subscribe_container)).setCurrentItem(1);
        RecyclerView fans = (RecyclerView) a.findViewById(R.id.rv_subscribe_me_list);
        // This title uses full-width parentheses, unlike the ASCII ones in the first tab's title,
        // and the match is exact.
        waitFor(() -> fans.getChildCount() > 0 && text(a.getWindow().getDecorView(), R.id.tv_subscribe_me_list).equals("订阅我的人数（1）"));
        // The fan follows none of the user's strategies, so the row shows the no-follow-income
        // text.
        assertEquals("暂无跟盘收益", text(fans.getChildAt(0), R.id.tv_subscribe_content));
    }

    @Test
    public void mySubscribeFromH5Link() {
        subscriber();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("URL", UrlsConfig.rankList)).setup().get();
        WebView wv = (WebView) web.findViewById(R.id.web_base);
        // The page itself is never loaded. The client is called directly with the ranking URL,
        // where rankList/ is replaced by openApp_MySubscribe, and it must answer by starting
        // MySubscribeActivity.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, UrlsConfig.rankList.replace("rankList/", "openApp_MySubscribe"));
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(MySubscribeActivity.class.getName(), next.getComponent().getClassName());

        // The screen is built from the captured intent, so any extras the web client set reach it
        // as in a real start.
        MySubscribeActivity a = Robolectric.buildActivity(MySubscribeActivity.class, next).setup().get();
        RecyclerView users = (RecyclerView) a.findViewById(R.id.rv_subscribe_user_list);
        RecyclerView status = (RecyclerView) a.findViewById(R.id.rv_subscribe_status_list);
        // Exactly one user row is expected because subscriber() added only the seed to this user's
        // subs.
        waitFor(() -> users.getChildCount() == 1 && status.getChildCount() > 0);
        assertEquals(3, status.getAdapter().getItemCount());
        assertEquals("美的集团", text(status.getChildAt(0), R.id.tv_stock_name));
    }

    /** 订阅我的人: 无跟买, 跟买盈利, 跟买亏损三种文字; 21 人分两页, 第二页不足 20 条即到底 */
    @Test
    public void subscribeForMeTextsAndPagingEnd() {
        String phone = loggedIn();
        State.User me = server().user(phone);
        List<State.Strategy> settled = new ArrayList<>();
        // Scans ids 100000 to 100299 and keeps the settled strategies in id order. At least three
        // are needed below; with fewer, get() throws IndexOutOfBoundsException.
        for (int id = 100000; id < 100300; id++) {
            State.Strategy x = server().strategy(String.valueOf(id));
            if (x != null && "settled".equals(x.status)) {
                settled.add(x);
            }
        }
        // The first settled strategy becomes the user's own, the one that fans follow.
        settled.get(0).uid = me.uid;
        for (int i = 0; i < 21; i++) {
            State.User fan = server().register(newPhone(), "abc123", null);
            fan.subs.add(me.uid);
            // Only fans 1 and 2 get follow-buys of it, with profitLoss 88.5 and -20. Fan 0 and
            // fans 3 to 20 follow nothing.
            if (i == 1 || i == 2) {
                State.Strategy x = settled.get(i);
                x.uid = fan.uid;
                x.followId = settled.get(0).id;
                x.profitLoss = i == 1 ? 88.5 : -20;
            }
        }
        SubscribeActivity a = start(SubscribeActivity.class);
        ((ViewPager) a.findViewById(R.id.vp_subscribe_container)).setCurrentItem(1);
        RecyclerView fans = (RecyclerView) a.findViewById(R.id.rv_subscribe_me_list);
        // The first page holds 20 fan rows plus a footer row, 21 items in all. The header still
        // reports all 21 fans.
        waitFor(() -> fans.getAdapter().getItemCount() == 21 && fans.getChildCount() > 2);
        assertEquals("订阅我的人数（21）", text(a.getWindow().getDecorView(), R.id.tv_subscribe_me_list));
        // Rows 0 to 2 are fans i=0, 1 and 2. They show no follow income, then 88.5 formatted as
        // the 88.50 gain text, then -20 formatted as the -20.00 loss text.
        assertEquals("暂无跟盘收益", text(fans.getChildAt(0), R.id.tv_subscribe_content));
        assertEquals("通过跟买您的策略已产生88.50元的实盘收益", text(fans.getChildAt(1), R.id.tv_subscribe_content));
        assertEquals("通过跟买您的策略已产生-20.00元的实盘亏损", text(fans.getChildAt(2), R.id.tv_subscribe_content));

        // Scrolling to position 20, the footer, requests the second page. That page returns the
        // one remaining fan, so the item count goes from 21 to 22 (21 fans plus the footer).
        fans.scrollToPosition(20);
        waitFor(() -> fans.getAdapter().getItemCount() == 22);
        fans.scrollToPosition(21);
        waitFor(() -> fans.getLayoutManager().findViewByPosition(21) != null);
        // The second page has fewer than 20 rows, so the footer at position 21 switches to the
        // no-more-data text.
        assertEquals("没有更多数据", ((TextView) fans.getLayoutManager().findViewByPosition(21)).getText().toString());
    }

    /** 订阅我的人取下一页失败 (网络不通): 页脚报失败, 点它重取同一页 */
    @Test
    public void subscribeForMeFailedPageIsRetriedOnTap() {
        State.User me = server().user(loggedIn());
        for (int i = 0; i < 21; i++) {
            server().register(newPhone(), "abc123", null).subs.add(me.uid);
        }
        SubscribeActivity a = start(SubscribeActivity.class);
        ((ViewPager) a.findViewById(R.id.vp_subscribe_container)).setCurrentItem(1);
        RecyclerView fans = (RecyclerView) a.findViewById(R.id.rv_subscribe_me_list);
        waitFor(() -> fans.getAdapter().getItemCount() == 21);
        // fans_list is a mutable static. It is pointed at port 9 so the next-page request cannot
        // connect, and it is restored in finally so that the retry and later tests reach the stub
        // server again.
        String url = UrlsConfig.fans_list;
        UrlsConfig.fans_list = "http://api.app.example:9/v1/user/fansList";
        try {
            fans.scrollToPosition(20);
            waitFor(() -> fans.getLayoutManager().findViewByPosition(20) != null
                    && "加载失败，请点我重试".equals(((TextView) fans.getLayoutManager().findViewByPosition(20)).getText().toString()));
        } finally {
            UrlsConfig.fans_list = url;
        }
        // The tap comes after the URL is restored, so retrying the same page succeeds and adds the
        // last fan, taking the count from 21 to 22.
        fans.getLayoutManager().findViewByPosition(20).performClick();
        waitFor(() -> fans.getAdapter().getItemCount() == 22);
    }
}
