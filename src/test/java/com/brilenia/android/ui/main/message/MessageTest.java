/*
 * Drives the message tab of MainActivity and the strategy-dynamics and system-notice list screens
 * against server state that each test seeds through server(). Helpers add unread dynamics, open
 * the tab, and scroll a list to its last adapter position so the load-more footer binds. The
 * paging tests rely on pages of 20 rows plus one footer row. An item count of 21 therefore means a
 * full first page, and 22 means a second page of one row. failedPageIsRetried points a static
 * UrlsConfig URL at a port where nothing answers and restores it before the retry tap.
 */
package com.brilenia.android.ui.main.message;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.ui.main.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 消息页签的未读数, 策略动态和系统消息的分页列表 */
public class MessageTest extends AppTest {

    /** 服务端替身里给用户加 n 条未读策略动态 (如策略事件所写), 新的在前 */
    private static void addDynamics(String phone, int n) {
        // Inserting each message at index 0 leaves the list newest first: with n = 3 it ends as
        // d3, d2, d1, so the oldest row is d1.
        State.User u = server().user(phone);
        for (int i = 1; i <= n; i++) {
            State.Msg m = new State.Msg();
            m.id = "d" + i;
            m.title = "策略动态" + i;
            m.content = "内容" + i;
            m.time = System.currentTimeMillis();
            u.dyn.add(0, m);
        }
        // The unread counter is added to rather than set, so unread dynamics seeded earlier keep
        // counting.
        u.dynUnread += n;
    }

    private static ActivityController<MainActivity> messageTab() {
        // setup() takes the activity through create, start and resume, so the tab's requests are
        // already under way when the test reads views.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tz", 3)).setup();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 把列表滚到底, 让加载更多的尾部被绑定 */
    private static void scrollToEnd(RecyclerView rv) {
        // The last adapter position is the footer row. Idling the main looper for 100 ms lets the
        // posted layout and binding run, and that binding is what starts the load-more request.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void tabShowsUnreadCountsAndOpensStrategyDynamics() {
        addDynamics(loggedIn(), 2);
        MainActivity main = messageTab().get();
        View root = main.findViewById(android.R.id.content);
        TextView strategy = (TextView) main.findViewById(R.id.tv_my_strategy_count);
        // Counts arrive asynchronously, so the test waits for the strategy badge first. The 2
        // seeded dynamics plus the 3 system notices the user starts with give the total of 5.
        waitFor(() -> strategy.getVisibility() == View.VISIBLE);
        assertEquals("2", strategy.getText().toString());
        assertEquals("3", text(root, R.id.tv_system_count));
        assertEquals("5", text(root, R.id.tv_msg_num));

        // The tap hides the strategy badge at once and queues the next screen, which
        // getNextStartedActivity reads back.
        main.findViewById(R.id.rl_my_strategy).performClick();
        assertEquals(View.GONE, strategy.getVisibility());
        assertEquals(StrategyDynamicsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void totalCapsAt99AndBadgesHideOnceBothListsAreRead() {
        // 97 dynamics plus the 3 system notices make 100, one above the cap, so the total reads
        // 99+.
        addDynamics(loggedIn(), 97);
        ActivityController<MainActivity> c = messageTab();
        View main = c.get().findViewById(android.R.id.content);
        waitFor(() -> main.findViewById(R.id.tv_msg_num).getVisibility() == View.VISIBLE);
        assertEquals("99+", text(main, R.id.tv_msg_num));

        // Opening both lists marks them read. Waiting for more than one item ensures each list has
        // loaded rows beyond the footer before the tab is refreshed.
        RecyclerView dyn = (RecyclerView) start(StrategyDynamicsActivity.class).findViewById(R.id.rv_strategy_list);
        RecyclerView sys = (RecyclerView) start(SystemNewsActivity.class).findViewById(R.id.rv_system_list);
        waitFor(() -> dyn.getAdapter().getItemCount() > 1 && sys.getAdapter().getItemCount() > 1);
        // Pausing and resuming the main activity makes it fetch the counts again, and with both
        // lists read every badge is hidden.
        c.pause().resume();
        waitFor(() -> main.findViewById(R.id.tv_msg_num).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.tv_my_strategy_count).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_system_count).getVisibility());
    }

    @Test
    public void strategyDynamicsEmptyThenRefreshedThenPagedToTheEnd() throws Exception {
        String phone = loggedIn();
        StrategyDynamicsActivity a = start(StrategyDynamicsActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_strategy_list);
        // The empty view comes from the BaseQuickAdapter, and its first child holds the text shown
        // while the server has no dynamics.
        View empty = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getEmptyView();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无策略动态 快去创建吧～", ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());

        // 21 条: 下拉刷新取第 1 页 20 条, 滚到底取第 2 页 1 条, 之后到底
        addDynamics(phone, 21);
        SwipeRefreshLayout sw = (SwipeRefreshLayout) a.findViewById(R.id.sw_strategy);
        // The refresh listener is read from the layout's private mListener field and called
        // directly, which is the same call a pull-down gesture ends in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(sw)).onRefresh();
        // The 21 items are 20 rows plus the footer. Waiting for isRefreshing to turn false
        // confirms the spinner stops once the page lands.
        waitFor(() -> rv.getAdapter().getItemCount() == 21 && !sw.isRefreshing());
        scrollToEnd(rv);
        // The second page holds the one remaining row, which makes 22 items.
        waitFor(() -> rv.getAdapter().getItemCount() == 22);
        scrollToEnd(rv);
        // Position 21 is the footer, now showing the end text. Position 20 is the oldest dynamic,
        // d1, because the list is newest first.
        assertEquals("没有更多数据", ((TextView) rv.findViewHolderForAdapterPosition(21).itemView).getText().toString());
        assertEquals("策略动态1", text(rv.findViewHolderForAdapterPosition(20).itemView, R.id.tv_strategy_name));
    }

    @Test
    public void systemNewsShowsNoticesNewestFirstOnOnePage() {
        loggedIn();
        SystemNewsActivity a = start(SystemNewsActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_system_list);
        // Three notices plus the footer make 4 items, all on one page.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        scrollToEnd(rv);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("生态圈上线", text(first, R.id.tv_system_title));
        assertEquals("没有更多数据", ((TextView) rv.findViewHolderForAdapterPosition(3).itemView).getText().toString());
    }

    /** 网络不通时滚到底: 加载更多失败, 底部提示重试; 网络恢复后点底部, 重取同一页直到共 count 行 */
    private static void failedPageIsRetried(RecyclerView rv, String urlField, int count) throws Exception {
        // The URL is a public static field, read and written by name so that one helper serves
        // both lists.
        Field f = UrlsConfig.class.getField(urlField);
        String url = (String) f.get(null);
        // 连到本机不在听的端口
        f.set(null, url.replace("://api.app.example/", "://api.app.example:1/"));
        try {
            scrollToEnd(rv);
            // After a full first page of 20, position 20 is the footer. It switches to the retry
            // text once the load fails.
            waitFor(() -> "加载失败，请点我重试".equals(((TextView) rv.findViewHolderForAdapterPosition(20).itemView).getText().toString()));
        } finally {
            // The URL is restored in finally, even if the wait times out, so the retry tap and
            // later tests reach the working host.
            f.set(null, url);
        }
        // Tapping the failed footer requests the same page again. This time it succeeds and brings
        // the item count to count.
        rv.findViewHolderForAdapterPosition(20).itemView.performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == count);
    }

    /** 策略动态第 2 页失败后重取; 其中无标题的一条不沿用复用行里别条的标题 */
    @Test
    public void strategyDynamicsPageFailedIsRetriedAndUntitledRowShowsNoTitle() throws Exception {
        String phone = loggedIn();
        addDynamics(phone, 21);
        // Index 20 is the oldest entry, d1, which lands alone on page two. Clearing its title
        // checks that binding writes an empty title instead of keeping the text of a recycled row.
        server().user(phone).dyn.get(20).title = null;
        RecyclerView rv = (RecyclerView) start(StrategyDynamicsActivity.class).findViewById(R.id.rv_strategy_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        failedPageIsRetried(rv, "strategy_dynamic", 22);
        scrollToEnd(rv);
        View oldest = rv.findViewHolderForAdapterPosition(20).itemView;
        assertEquals("内容1", text(oldest, R.id.tv_strategy_content));
        assertEquals("", text(oldest, R.id.tv_strategy_name));
    }

    /** 系统消息第 2 页失败后重取 */
    @Test
    public void systemNewsPageFailedIsRetried() throws Exception {
        String phone = loggedIn();
        // 18 personal messages plus the 3 existing notices make 21, one more than a page, so the
        // first load shows 20 rows and the footer.
        for (int i = 1; i <= 18; i++) {
            State.Msg m = new State.Msg();
            m.id = "s" + i;
            m.title = "个人消息" + i;
            m.time = System.currentTimeMillis();
            server().user(phone).sys.add(m);
        }
        RecyclerView rv = (RecyclerView) start(SystemNewsActivity.class).findViewById(R.id.rv_system_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        failedPageIsRetried(rv, "sys_notice", 22);
        scrollToEnd(rv);
        // After the retry, the last row is the oldest notice, 欢迎使用, which moved to page two.
        assertEquals("欢迎使用", text(rv.findViewHolderForAdapterPosition(20).itemView, R.id.tv_system_title));
    }
}
