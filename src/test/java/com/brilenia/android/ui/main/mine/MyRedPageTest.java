/*
 * Checks the red-packet screens: the my-packets list split into usable, used and expired tabs, and
 * a picker. The picker splits unused packets by whether the given deposit meets their threshold.
 * Each tab is a fragment whose redpage argument names its status, and list() finds the matching
 * fragment's RecyclerView. Packets come from the logged-in user's starting set in server state and
 * are edited before the screen starts.
 */
package com.brilenia.android.ui.main.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的红包 (可用, 已使用, 已过期) 与红包可用规则 */
public class MyRedPageTest extends AppTest {

    /** 参数 redpage 为 status 的那一页的列表 */
    private static RecyclerView list(AppCompatActivity a, String status) {
        // The loop scans the attached fragments. When none matches, it throws an AssertionError
        // naming the status, so a missing tab fails with that status.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (status.equals(f.getArguments().getString("redpage"))) {
                return (RecyclerView) f.getView().findViewById(R.id.rv_redpaper);
            }
        }
        throw new AssertionError(status);
    }

    private static String row(RecyclerView rv, int i, int id) {
        // getChildAt counts attached views, not adapter positions, so index 0 is the first row
        // only while the list is unscrolled.
        return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void threeTabsByStatus() {
        String phone = loggedIn();
        List<State.Packet> ps = server().user(phone).packets;
        // Packet 1 is marked used and packet 2 expired one second ago. That leaves packet 0 as the
        // only usable one, so each tab holds one row.
        ps.get(1).used = true;
        ps.get(2).end = System.currentTimeMillis() - 1000;
        MyRedPageListActivity a = start(MyRedPageListActivity.class);
        waitFor(() -> list(a, "0").getChildCount() == 1 && list(a, "1").getChildCount() == 1 && list(a, "-1").getChildCount() == 1);
        RecyclerView usable = list(a, "0"), used = list(a, "1"), overdue = list(a, "-1");
        assertEquals("50", row(usable, 0, R.id.tv_amount));
        assertEquals(1f, usable.getChildAt(0).getAlpha(), 0);
        assertEquals("满3000.00元信用金可用", row(used, 0, R.id.tv_deposit_nouse));
        assertEquals(View.VISIBLE, used.getChildAt(0).findViewById(R.id.rl_rcv_redpage_nouse).getVisibility());
        // Used and expired rows are dimmed to alpha 0.4, and usable rows stay at 1.
        assertEquals(0.4f, used.getChildAt(0).getAlpha(), 0);
        assertEquals("200", row(overdue, 0, R.id.tv_amount));
        assertEquals(0.4f, overdue.getChildAt(0).getAlpha(), 0);
        // Opening the list clears the user's unseen-bonus flag on the server.
        assertFalse(server().user(phone).bonusUnseen);
    }

    @Test
    public void pickerSplitsUnusedPacketsByDeposit() {
        String phone = loggedIn();
        server().user(phone).packets.get(0).used = true;
        // The extras pass a deposit of 3000 and counts of one packet on each side.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UseRedpageListActivity.class)
                .putExtra("use_paper", 1).putExtra("deposit", 3000).putExtra("count_canuse", 1).putExtra("count_notuse", 1);
        UseRedpageListActivity a = Robolectric.buildActivity(UseRedpageListActivity.class, i).setup().get();
        waitFor(() -> list(a, "2").getChildCount() > 0 && list(a, "3").getChildCount() > 0);
        RecyclerView can = list(a, "2"), cannot = list(a, "3");
        // 已用的不出现; 信用金正好等于门槛也可用
        assertEquals(1, can.getAdapter().getItemCount());
        assertEquals("100", row(can, 0, R.id.tv_amount));
        // Packet 0 is used, so the 50 packet is absent. Only rows in the usable list carry click
        // listeners.
        assertTrue(can.getChildAt(0).hasOnClickListeners());
        assertEquals(1, cannot.getAdapter().getItemCount());
        assertEquals("200", row(cannot, 0, R.id.tv_amount));
        assertFalse(cannot.getChildAt(0).hasOnClickListeners());
    }
}
