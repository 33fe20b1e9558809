/*
 * Exercises the two-tab flow screen, whose tabs are fragments told apart by their "capitalflow"
 * argument. It also covers the type filter pop-up and the recharge, withdrawal and generic detail
 * pages. Tests add flows to the stub user through flow and read rows by building and binding view
 * holders directly. Detail pages are opened either by clicking a row and following the started
 * intent, or by starting the page with a flowId extra. Step icons are compared by the drawable
 * resource their background was created from, against OK and ERR.
 */
package com.brilenia.android.ui.main.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.CapitalFlowType;
import com.brilenia.android.ui.main.mine.FlowDetailsActivity;
import com.brilenia.android.ui.main.mine.MyRechargeDetailsActivity;
import com.brilenia.android.ui.main.mine.MyWithdrawalDetailsActivity;
import com.brilenia.android.view.pop.CapitalFlowTypePop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 资金流水 (可用/冻结两页), 类型筛选弹框, 按流水种类进入的三种详情页及其步骤状态 */
public class CapitalFlowTest extends FundsTest {

    /**
     * These are the background resources that mark a detail step as done or failed. A step in
     * neither state is checked with assertNotEquals against OK.
     */
    private static final int OK = R.drawable.shape_flowdetal_icon_ok, ERR = R.drawable.shape_flowdetal_icon_err;
    /**
     * Counter behind the ids T1, T2 and so on. JUnit makes a new instance for each test, so ids
     * are unique within one test but repeat across tests.
     */
    private int ids;

    /**
     * Adds a flow to the stub user with its remark equal to flowType and the current time, then
     * returns the generated id so a detail page can be started with it.
     */
    private String flow(State.User u, String account, String type, String flowType, double amount, String lable, String status) {
        State.Flow f = new State.Flow();
        f.id = "T" + (++ids);
        f.account = account;
        f.type = type;
        f.flowType = f.remark = flowType;
        f.amount = amount;
        f.lable = lable;
        f.status = status;
        f.time = System.currentTimeMillis();
        u.flows.add(f);
        return f.id;
    }

    /**
     * Finds the tab fragment whose arguments hold style under "capitalflow" and returns its list.
     * An unknown style fails the test, with the style as the message.
     */
    private static RecyclerView list(MyCapitalFlowActivity a, String style) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (style.equals(f.getArguments().getString("capitalflow"))) {
                return (RecyclerView) f.getView().findViewById(R.id.rv_flow);
            }
        }
        throw new AssertionError(style);
    }

    /** 像 RecyclerView 那样为第 i 行建并绑定视图 */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int i) {
        // Each call makes a new holder, so rows outside the laid-out area can be read and no view
        // is shared between calls.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    private static TextView amount(View row) {
        return (TextView) row.findViewById(R.id.tv_amount);
    }

    /**
     * Returns the drawable resource id that the view's background was created from, as recorded by
     * Robolectric.
     */
    private static int bg(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Clicks the row's item layout, asserts that class c was started, and builds c from that
     * intent. It then waits until the shown field has text, which signals that the detail reply
     * has arrived.
     */
    private <T extends Activity> T detail(MyCapitalFlowActivity a, View row, Class<T> c, int shown) {
        row.findViewById(R.id.rl_item_capital_flow).performClick();
        T d = follow(a, c);
        waitFor(() -> text(d, shown).length() > 0);
        return d;
    }

    /**
     * Skips the list and builds the page with a flowId extra, so any id returned by flow can be
     * checked without a visible row.
     */
    private <T extends Activity> T detail(Class<T> c, String flowId, int shown) {
        T d = Robolectric.buildActivity(c, new Intent().putExtra("flowId", flowId)).setup().get();
        waitFor(() -> text(d, shown).length() > 0);
        return d;
    }

    @Test
    public void flowsTabsFilterAndDetails() {
        State.User u = server().user(loggedIn());
        // These are four available flows and one frozen flow. The adapters are expected to hold 5
        // and 2, one above each flow count, and the filtered count keeps the same offset: two
        // withdrawal flows give 3.
        flow(u, "available", "charge", "充值", 100, "charge", "1");
        // A fee of 0.3 shows on the recharge detail as 0.30.
        u.flows.get(0).fee = 0.3;
        // The status "applied" leaves this withdrawal at the check step, so that step is marked
        // done and the paying step is not.
        flow(u, "available", "withdraw", "提现", -50, "wthdw_deduct_fro", "applied");
        flow(u, "available", "withdraw", "提现手续费", -2, "other", "1");
        flow(u, "frozen", "withdraw", "提现冻结", 50, "other", "1");
        flow(u, "available", "profit", "策略盈亏", 30, "other", "1");
        MyCapitalFlowActivity a = start(MyCapitalFlowActivity.class);
        RecyclerView avail = list(a, "available"), frozen = list(a, "frozen");
        waitFor(() -> avail.getAdapter().getItemCount() == 5 && frozen.getAdapter().getItemCount() == 2);
        // 收入为红色带 "+", 支出为绿色
        assertEquals("+100.00", amount(row(avail, 0)).getText().toString());
        assertEquals(a.getResources().getColor(R.color.red_liushui), amount(row(avail, 0)).getCurrentTextColor());
        assertEquals("-50.00", amount(row(avail, 1)).getText().toString());
        assertEquals(a.getResources().getColor(R.color.green_liushui), amount(row(avail, 1)).getCurrentTextColor());
        assertEquals("提现冻结", ((TextView) row(frozen, 0).findViewById(R.id.tv_type)).getText().toString());

        // Rows follow insertion order here: row 0 is the charge, row 1 the withdrawal and row 2
        // the fee.
        MyRechargeDetailsActivity charge = detail(a, row(avail, 0), MyRechargeDetailsActivity.class, R.id.tv_recharge_amount);
        assertEquals("¥100.00", text(charge, R.id.tv_recharge_amount));
        assertEquals("手续费：0.30元", text(charge, R.id.tv_fee));
        assertEquals(OK, bg(charge, R.id.tv_recharge_ok_num));
        // The header amount has no sign, while the flow amount keeps its minus sign.
        MyWithdrawalDetailsActivity wd = detail(a, row(avail, 1), MyWithdrawalDetailsActivity.class, R.id.tv_withdraw_amount);
        assertEquals("¥50.00", text(wd, R.id.tv_withdraw_amount));
        assertEquals("-50.00元", text(wd, R.id.tv_capital_amount));
        assertEquals(OK, bg(wd, R.id.tv_check_num));
        assertNotEquals(OK, bg(wd, R.id.tv_paying_num));
        // A flow typed as a withdrawal fee opens the generic detail page, not the withdrawal page.
        FlowDetailsActivity fee = detail(a, row(avail, 2), FlowDetailsActivity.class, R.id.tv_capital_amount);
        assertEquals("-2.00元", text(fee, R.id.tv_capital_amount));
        assertEquals("提现手续费", text(fee, R.id.tv_capital_type));

        // 类型筛选: 两页都按 "提现" 重新加载
        waitFor(() -> a.currentCapitalFlowEntityList.size() > 1);
        click(a.findViewById(R.id.btn_right));
        GridView types = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_pop_type);
        assertEquals("全部", a.currentCapitalFlowEntityList.get(0).getValue());
        // Picking grid position 2 selects the withdrawal type, which becomes the title and reloads
        // the tabs.
        types.performItemClick(null, 2, 2);
        assertEquals("提现", text(a, R.id.tv_title));
        waitFor(() -> avail.getAdapter().getItemCount() == 3);
        assertEquals("提现", ((TextView) row(avail, 0).findViewById(R.id.tv_type)).getText().toString());
        // The frozen tab keeps 2 because its only flow is also a withdrawal.
        assertEquals(2, frozen.getAdapter().getItemCount());
    }

    @Test
    public void detailStepsFollowStatus() {
        State.User u = server().user(loggedIn());
        // The status "unpassed" fails the check step and shows the reason.
        MyWithdrawalDetailsActivity unpassed = detail(MyWithdrawalDetailsActivity.class,
                flow(u, "available", "withdraw", "提现", -50, "wthdw_deduct_fro", "unpassed"), R.id.tv_withdraw_amount);
        assertEquals(ERR, bg(unpassed, R.id.tv_check_num));
        assertEquals("财务审核未通过", text(unpassed, R.id.tv_check_desc));
        // The status "failed" gets past the paying step and fails at the last step.
        MyWithdrawalDetailsActivity failed = detail(MyWithdrawalDetailsActivity.class,
                flow(u, "available", "withdraw", "提现", -50, "wthdw_deduct_fro", "failed"), R.id.tv_withdraw_amount);
        assertEquals(OK, bg(failed, R.id.tv_paying_num));
        assertEquals(ERR, bg(failed, R.id.tv_success_num));
        assertEquals("提现失败", text(failed, R.id.tv_success_desc));

        // Recharge statuses are numeric: "-4" marks the last step as failed, and "-1" leaves the
        // flow waiting for payment with the check step not done.
        MyRechargeDetailsActivity fail = detail(MyRechargeDetailsActivity.class,
                flow(u, "available", "charge", "充值", 100, "charge", "-4"), R.id.tv_recharge_amount);
        assertEquals(ERR, bg(fail, R.id.tv_recharge_ok_num));
        assertEquals("充值失败", text(fail, R.id.tv_recharge_ok_desc));
        MyRechargeDetailsActivity waiting = detail(MyRechargeDetailsActivity.class,
                flow(u, "available", "charge", "充值", 100, "charge", "-1"), R.id.tv_recharge_amount);
        assertEquals("等待支付", text(waiting, R.id.tv_payed_desc));
        assertNotEquals(OK, bg(waiting, R.id.tv_check_num));
        // With status "-5" the amount is still filled, but the page reports in a toast that the
        // record does not exist.
        detail(MyRechargeDetailsActivity.class, flow(u, "available", "charge", "充值", 100, "charge", "-5"), R.id.tv_recharge_amount);
        assertEquals("不存在该条记录", ShadowToast.getTextOfLatestToast());
    }

    /** 弹框建好后换的类型表: 格子与点选都按新表 */
    @Test
    public void typePopShowsAndPicksTheListSetLast() {
        // Only a logged-in session is needed, because the pop-up is built by hand rather than
        // through the filter button.
        loggedIn();
        MyCapitalFlowActivity a = start(MyCapitalFlowActivity.class);
        CapitalFlowTypePop pop = new CapitalFlowTypePop(a, a.findViewById(R.id.tbv), new ArrayList<>(Arrays.asList(new CapitalFlowType("all", "全部"))));
        List<CapitalFlowType> picked = new ArrayList<>();
        pop.setOnPopClickListern(picked::add);
        // setData after construction replaces the one-entry list, so both the grid and the
        // listener must see the two new entries.
        pop.setData(Arrays.asList(new CapitalFlowType("all", "全部"), new CapitalFlowType("charge", "充值")));
        pop.show();
        GridView types = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_pop_type);
        assertEquals(2, types.getAdapter().getCount());
        // Position 1 of the new list is the charge type, which the listener receives.
        types.performItemClick(null, 1, 1);
        assertEquals("charge", picked.get(0).getName());
    }

    /** 重建 (如旋转) 后的页面, 类型未到时先开过的筛选框, 复用视图的无流水号行 */
    @Test
    public void filterAfterRecreateEarlyOpenedPopAndRowWithoutId() {
        State.User u = server().user(loggedIn());
        flow(u, "available", "charge", "充值", 100, "charge", "1");
        flow(u, "available", "withdraw", "提现", -50, "other", "1");
        // This flow has no id, and its row is used below to check that clicking it opens nothing.
        u.flows.get(1).id = null;
        // 类型到达前打开筛选框, 关上; 类型到后再打开, 框里有全部类型
        ActivityController<MyCapitalFlowActivity> c = Robolectric.buildActivity(MyCapitalFlowActivity.class).create();
        c.get().findViewById(R.id.btn_right).performClick();
        c.start().resume().visible();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        waitFor(() -> c.get().currentCapitalFlowEntityList.size() > 1);
        c.get().findViewById(R.id.btn_right).performClick();
        GridView early = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_pop_type);
        // The pop-up opened after the types arrive lists the full type list, not the short one
        // from the early opening.
        assertEquals(c.get().currentCapitalFlowEntityList.size(), early.getAdapter().getCount());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // recreate gives a new activity instance, so the fragments and the list are looked up
        // again below.
        c.recreate();
        MyCapitalFlowActivity a = c.get();
        // 无流水号的行在复用的视图里显示自己的内容, 点了不打开详情
        RecyclerView avail = list(a, "available");
        waitFor(() -> avail.getAdapter().getItemCount() == 3);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) avail.getAdapter();
        // One holder is bound to row 0 and then to row 1, acting as a reused view. It must show
        // only row 1's type and amount.
        RecyclerView.ViewHolder h = rows.createViewHolder(avail, rows.getItemViewType(0));
        rows.bindViewHolder(h, 0);
        rows.bindViewHolder(h, 1);
        assertEquals("提现", ((TextView) h.itemView.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("-50.00", amount(h.itemView).getText().toString());
        h.itemView.findViewById(R.id.rl_item_capital_flow).performClick();
        // Clicking the id-less row starts no page, so nextStarted returns null.
        assertNull(nextStarted(a));

        // 选 "提现": 显示着的页面按类型重新加载
        waitFor(() -> a.currentCapitalFlowEntityList.size() > 1);
        a.findViewById(R.id.btn_right).performClick();
        GridView types = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_pop_type);
        types.performItemClick(null, 2, 2);
        assertEquals("提现", text(a, R.id.tv_title));
        // Two available flows give 3 rows before the filter and 2 after it: the one withdrawal
        // plus the same extra row.
        waitFor(() -> avail.getAdapter().getItemCount() == 2);
    }
}
