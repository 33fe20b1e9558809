package com.brilenia.android.ui.main.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;

import org.junit.Test;

import stub.server.State;

import static org.junit.Assert.assertEquals;

/** F7 (无入口): 资金流水平铺列表; 刷新后无流水则换回占位 */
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
        assertEquals("100.00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());

        u.flows.clear();
        a.onRefresh();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("暂无资金信息", ((TextView) a.findViewById(R.id.tv_null_msg)).getText().toString());
    }
}
