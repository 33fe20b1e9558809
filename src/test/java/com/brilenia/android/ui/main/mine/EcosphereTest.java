/*
 * Verifies the ecosphere screen: its level card, progress toward the next level, bonus texts, the
 * paged invite-earnings list and the links to the rules page. Each test seeds the logged-in user
 * and invitees in server state. It then waits until the asynchronously loaded texts are filled
 * before asserting. The invite list holds a header, up to 20 invitee rows per page and a footer
 * that shows the end or retry text. nextUrl consumes the next queued launch, so repeated calls see
 * successive launches.
 */
package com.brilenia.android.ui.main.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.ui.main.WebViewActivity;

import org.junit.Test;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 生态圈 等级卡与进度, 奖励项, 邀请收益 (分页), 规则页 */
public class EcosphereTest extends AppTest {

    private static String text(EcosphereActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int progress(EcosphereActivity a, int id) {
        return ((ProgressBar) a.findViewById(id)).getProgress();
    }

    private static String nextUrl(EcosphereActivity a) {
        // Robolectric returns and removes the oldest queued launch, so each call checks a
        // different intent.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("URL");
    }

    @Test
    public void silverCardProgressBonusesEarningsAndRules() {
        String phone = loggedIn();
        // Deposits of 250.7 and 500 show as 250 and 500 out of 1000, so those bars read 25 and 50.
        // One invitee against one needed fills the people bar to 100.
        server().user(phone).selfDeposit = 250.7;
        server().register(newPhone(), "abc123", phone).selfDeposit = 500;
        EcosphereActivity a = start(EcosphereActivity.class);
        waitFor(() -> text(a, R.id.tv_ecospere_myinvite).equals("我邀请的人(1)") && !text(a, R.id.tv_ecospere_people).isEmpty()
                && !text(a, R.id.tv_profit).isEmpty());
        assertEquals("白银名片", text(a, R.id.tv_ecospere_card));
        assertEquals("距离黄金名片还差:", text(a, R.id.tv_ecospere_title));
        assertEquals("1/1", text(a, R.id.tv_ecospere_people));
        assertEquals("250/1000", text(a, R.id.tv_ecospere_money_self));
        assertEquals("500/1000", text(a, R.id.tv_ecospere_money));
        assertEquals(100, progress(a, R.id.pb_people));
        assertEquals(25, progress(a, R.id.pb_my_money));
        assertEquals(50, progress(a, R.id.pb_all_money));
        assertEquals("1.盈利5%", text(a, R.id.tv_profit));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_ecosphere_list);
        assertEquals(3, rv.getAdapter().getItemCount()); // 头部, 一位好友, 页脚

        a.findViewById(R.id.btn_right).performClick();
        assertEquals(UrlsConfig.ecosphere_rules, nextUrl(a));
        a.findViewById(R.id.ll_invite).performClick();
        // The invite block opens the same rules page with flag=3 appended.
        assertEquals(UrlsConfig.ecosphere_rules + "?flag=3", nextUrl(a));
    }

    @Test
    public void goldLevelsProgressBonusTextsAndPagingEnd() {
        String phone = loggedIn();
        State.User u = server().user(phone);
        u.vcType = "GOLD";
        u.level = 4;
        u.selfDeposit = 60000;
        // 21 invitees at 10000 each sum to 210000. Against 1000000 and 100 people, both bars read
        // 21, and the first page fills with 20 rows.
        for (int i = 0; i < 21; i++) {
            server().register(newPhone(), "abc123", phone).selfDeposit = 10000;
        }
        EcosphereActivity a = start(EcosphereActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_ecosphere_list);
        // The 22 items are the header, 20 invitee rows and the footer.
        waitFor(() -> rv.getAdapter().getItemCount() == 22 && !text(a, R.id.tv_ecospere_people).isEmpty() && !text(a, R.id.tv_profit).isEmpty());
        assertEquals("距离黄金五星还差:", text(a, R.id.tv_ecospere_title));
        assertEquals("黄金四星", text(a, R.id.tv_ecospere_nowLeave));
        assertEquals("21/100", text(a, R.id.tv_ecospere_people));
        assertEquals("60000/100000", text(a, R.id.tv_ecospere_money_self));
        assertEquals("210000/1000000", text(a, R.id.tv_ecospere_money));
        assertEquals(21, progress(a, R.id.pb_people));
        assertEquals(21, progress(a, R.id.pb_all_money));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ecophere_state).getVisibility());
        // 比例 "0.29" 显示 29% (按 double 乘 100 再取整会得 28)
        assertEquals("29%", text(a, R.id.tv_ecospere_percent));
        assertEquals("万3", text(a, R.id.tv_ecospere_reward));
        assertEquals("1.盈利29%     2.红包     3.拉新奖     4.奖金(万3)", text(a, R.id.tv_profit));

        // 第一页满 20 条: 滚到底取第二页, 不足 20 条即到底
        rv.scrollToPosition(21);
        // The second page brings the 21st invitee, which makes 23 items.
        waitFor(() -> rv.getAdapter().getItemCount() == 23);
        rv.scrollToPosition(22);
        waitFor(() -> rv.getLayoutManager().findViewByPosition(22) != null);
        assertEquals("没有更多数据", ((TextView) rv.getLayoutManager().findViewByPosition(22)).getText().toString());

        // 最高等级: 黄金名片, 不再显示进度
        u.level = 5;
        // The level changes on the same user object in server state, so a freshly started screen
        // loads the top level.
        EcosphereActivity top = start(EcosphereActivity.class);
        waitFor(() -> text(top, R.id.tv_ecospere_card).equals("黄金名片"));
        assertEquals("黄金五星", text(top, R.id.tv_ecospere_full_leave));
        assertEquals(View.GONE, top.findViewById(R.id.ll_ecospere_content).getVisibility());
    }

    /** 取下一页失败 (网络不通): 页脚报失败, 点它重取同一页 */
    @Test
    public void failedPageIsRetriedOnTap() {
        String phone = loggedIn();
        for (int i = 0; i < 21; i++) {
            server().register(newPhone(), "abc123", phone);
        }
        EcosphereActivity a = start(EcosphereActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_ecosphere_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 22);
        // The original URL is saved and written back in finally, so the retry and later tests
        // reach the working host. Port 9 on the API host makes the page request fail.
        String url = UrlsConfig.user_earning_history;
        UrlsConfig.user_earning_history = "http://api.app.example:9/v1/user/getUserEarningHistory";
        try {
            rv.scrollToPosition(21);
            waitFor(() -> rv.getLayoutManager().findViewByPosition(21) != null
                    && "加载失败，请点我重试".equals(((TextView) rv.getLayoutManager().findViewByPosition(21)).getText().toString()));
        } finally {
            UrlsConfig.user_earning_history = url;
        }
        // Position 21 is the footer after the header and 20 rows, and tapping it fetches page two
        // again.
        rv.getLayoutManager().findViewByPosition(21).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 23);
    }
}
