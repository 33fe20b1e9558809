/*
 * Opens the packet list in picking mode with a chosen packet and a deposit of 3000. It checks that
 * all three packets the user starts with are listed. It also checks that the not-use option
 * finishes the screen with RESULT_OK, an empty userBonusId and a bonusAmount of 0.
 */
package com.brilenia.android.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 无入口的红包列表 (选红包模式): 列出全部红包, "不使用红包" 交回 ("", 0) */
public class RedPaperListTest extends AppTest {

    @Test
    public void listsPacketsAndNotUseReturnsEmpty() {
        State.User u = server().user(loggedIn());
        State.Packet chosen = u.packets.get(0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RedPaperListActivity.class)
                .putExtra("use_paper", 1).putExtra("userBonusId", chosen.id).putExtra("bonusAmount", chosen.amount).putExtra("deposit", 3000);
        RedPaperListActivity a = Robolectric.buildActivity(RedPaperListActivity.class, i).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_redpaper);
        // Three attached rows with the empty layout hidden confirm the list loaded. Rows 0 and 2
        // hold the 50 and 200 packets.
        waitFor(() -> rv.getChildCount() == 3);
        assertEquals(View.GONE, a.findViewById(R.id.llayout_null02).getVisibility());
        assertEquals("50", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("200", ((TextView) rv.getChildAt(2).findViewById(R.id.tv_amount)).getText().toString());

        View notUse = a.findViewById(R.id.tv_notuse_paper);
        assertEquals(View.VISIBLE, notUse.getVisibility());
        notUse.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("", result.getStringExtra("userBonusId"));
        // Reading bonusAmount with a default of -1 ensures the 0 comes from the extra and not from
        // a missing key.
        assertEquals(0, result.getIntExtra("bonusAmount", -1));
    }
}
