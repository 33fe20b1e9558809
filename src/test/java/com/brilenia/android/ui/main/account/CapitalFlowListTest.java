/*
 * Covers the standalone flow list page, which is fed by flows added to the stub user before the
 * page starts. The first test expects one row with a two-decimal amount and the placeholder
 * hidden. It then empties the stub and calls onRefresh to bring the placeholder back and hide the
 * list. The second test feeds the adapter directly and rebinds the same row to check that the
 * arrival note clears when the date is blank.
 */
package com.brilenia.android.ui.main.account;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.entity.CapitalFlowEntity;
import com.brilenia.android.view.adapter.CapitalFlowAdapter;

import org.junit.Test;

import java.util.Collections;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 无入口的资金流水平铺列表; 刷新后无流水则换回占位 */
public class CapitalFlowListTest extends AppTest {

    @Test
    public void listThenEmptyOnRefresh() {
        State.User u = server().user(loggedIn());
        State.Flow f = new State.Flow();
        f.id = "T1";
        f.account = "available";
        f.type = "charge";
        f.flowType = f.remark = "充值";
        f.amount = 100;
        f.lable = "charge";
        f.time = System.currentTimeMillis();
        u.flows.add(f);
        CapitalFlowActivity a = start(CapitalFlowActivity.class);
        View empty = a.findViewById(R.id.llayout_null02);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_flow);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("充值", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        // No sign is added on this page, so 100 shows as "100.00".
        assertEquals("100.00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());

        u.flows.clear();
        // Calling onRefresh directly reloads from the stub, which now holds no flows.
        a.onRefresh();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("暂无资金信息", ((TextView) a.findViewById(R.id.tv_null_msg)).getText().toString());
    }

    /** 到账提示只在有到账时间的流水上, 行复用后不留 */
    @Test
    public void arrivalNoteStaysWithItsOwnFlow() {
        State.User u = server().user(loggedIn());
        State.Flow f = new State.Flow();
        f.id = "T1";
        f.account = "available";
        f.type = f.lable = "charge";
        f.flowType = f.remark = "充值";
        f.amount = 100;
        f.time = System.currentTimeMillis();
        u.flows.add(f);
        CapitalFlowActivity a = start(CapitalFlowActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_flow);
        waitFor(() -> rv.getChildCount() == 1);
        // This entity goes straight into the adapter and bypasses the stub, so the row shows
        // exactly what is set here.
        CapitalFlowEntity e = new CapitalFlowEntity();
        e.setFlowType("提现");
        e.setArriveTime("2026-01-02");
        ((CapitalFlowAdapter) rv.getAdapter()).setDatas(Collections.singletonList(e));
        // Idling the main looper lets the list lay out the new data before its child is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView msg = (TextView) rv.getChildAt(0).findViewById(R.id.tv_msg);
        assertEquals("预计2026-01-02前到账", msg.getText().toString());
        e.setArriveTime("");
        // Rebinding with a blank time must clear the text left by the previous bind, not keep it.
        rv.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());
    }
}
