/*
 * Runs payments through MobileSecurePayer.payAuth and checks what MyPayHandler does with each
 * result: which dialog it shows and which PayCallback method it calls. Each callback is appended
 * to results, so a test can wait for the count to grow and then read the outcomes in order.
 * Billing's paid flag decides whether the server reports the order as paid. The @After method
 * resets that flag so every test starts unpaid.
 */
package com.brilenia.android.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.brilenia.android.AppTest;
import com.brilenia.android.pay.utils.MobileSecurePayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 支付: payAuth -> 支付 SDK -> 支付服务器替身 -> MyPayHandler 的提示框与回调 */
public class MobileSecurePayerTest extends AppTest {

    /**
     * Outcomes in arrival order, each either "success" or "failed".
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private MyPayHandler handler;

    /**
     * Builds a fresh Activity to host the dialogs and a handler that records each callback.
     */
    private void newHandler() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new MyPayHandler(activity, new MyPayHandler.PayCallback() {
            @Override
            public void paySuccess() {
                results.add("success");
            }

            @Override
            public void payFailed() {
                results.add("failed");
            }
        });
    }

    @After
    public void unpaid() {
        Billing.setPaidForTest(false);
    }

    @Test
    public void unpaidShowsDialogAndPaidSucceeds() throws Exception {
        newHandler();
        // An empty no_agree takes the plain payment path.
        String payment = "{\"no_order\":\"T1\",\"money_order\":\"1.00\",\"no_agree\":\"\"}";
        new MobileSecurePayer().payAuth(payment, handler, 1, activity, false);
        waitFor(() -> results.size() == 1);
        assertEquals("failed", results.get(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("订单未支付", shadowOf(dialog).getMessage().toString());

        // 协议支付 (带协议号) 走 TokenPayCallback, 同样到 MyPayHandler
        Billing.setPaidForTest(true);
        ShadowAlertDialog.reset();
        // Same order with agreement number A1, now paid: success is reported and no dialog
        // appears.
        new MobileSecurePayer().payAuth(payment.replace("\"no_agree\":\"\"", "\"no_agree\":\"A1\""), handler, 1, activity, false);
        waitFor(() -> results.size() == 2);
        assertEquals("success", results.get(1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void handlerCodesPickDialogAndCallback() {
        newHandler();
        // ret_code 0000 with WAITING shows ret_msg and reports failed.
        handler.handleMessage(handler.obtainMessage(1, "{\"ret_code\":\"0000\",\"ret_msg\":\"处理中\",\"result_pay\":\"WAITING\"}"));
        assertEquals("处理中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // 2008 with a lowercase "processing" result also shows ret_msg and reports failed, so the
        // result is matched regardless of case.
        handler.handleMessage(handler.obtainMessage(1, "{\"ret_code\":\"2008\",\"ret_msg\":\"银行处理中\",\"result_pay\":\"processing\"}"));
        assertEquals("银行处理中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.reset();
        // 2008 而结果不是 PROCESSING: 既不回调也不提示
        handler.handleMessage(handler.obtainMessage(1, "{\"ret_code\":\"2008\",\"result_pay\":\"SUCCESS\"}"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Only the first two messages added a result.
        assertEquals("[failed, failed]", results.toString());
    }
}
