/*
 * Shows one recharge record. It reads the flowId from the intent, posts it to the same flow-detail
 * endpoint as FlowDetailsActivity, and parses the reply as a recharge entity. The summary fields
 * are always filled, and the fee line only when the fee is non-zero. A three-step progress display
 * is then drawn from the status string. Each refresh method marks the steps that have been reached
 * with the ok or error background and fills their times. Steps a status does not reach keep their
 * layout defaults.
 */
package com.brilenia.android.ui.main.mine;

import android.widget.TextView;

import butterknife.BindView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.UserRechargeDetailEntity;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.TitleBarView;

public class MyRechargeDetailsActivity extends YBaseActivity {
    @BindView(R.id.tbv)
    TitleBarView tbv;
    @BindView(R.id.tv_recharge_amount)
    TextView tvRechargeAmount;
    @BindView(R.id.tv_payed_num)
    TextView tvPayedNum;
    @BindView(R.id.tv_recharge_ok_num)
    TextView tvRechargeOkNum;
    @BindView(R.id.tv_payed_time)
    TextView tvPayedTime;
    @BindView(R.id.tv_payed_desc)
    TextView tvPayedDesc;
    @BindView(R.id.tv_recharge_ok_time)
    TextView tvRechargeOkTime;
    @BindView(R.id.tv_recharge_ok_desc)
    TextView tvRechargeOkDesc;
    @BindView(R.id.tv_check_num)
    TextView tvCheckNum;
    @BindView(R.id.tv_capital_num)
    TextView tvCapitalNum;
    @BindView(R.id.tv_capital_type)
    TextView tvCapitalType;
    @BindView(R.id.tv_capital_amount)
    TextView tvCapitalAmount;
    @BindView(R.id.tv_capital_time)
    TextView tvCapitalTime;
    @BindView(R.id.tv_capital_descrip)
    TextView tvCapitalDescrip;
    @BindView(R.id.tv_check_time)
    TextView tvCheckTime;
    @BindView(R.id.tv_fee)
    TextView tv_fee;
    private String flowId;


    /**
     * The status values are strings and are matched exactly in the switch in requestData. A value
     * not listed here leaves the progress steps unchanged.
     */
    public static final String STATUS_RECHARGE_WAITING = "-1";

    public static final String STATUS_RECHARGE_BKWAITING = "-2";

    public static final String STATUS_RECHARGE_REFUND = "-3";

    public static final String STATUS_RECHARGE_FAIL = "-4";

    public static final String STATUS_RECHARGE_NORESOURCE = "-5";

    public static final String STATUS_RECHARGE_SUCCESS = "1";

    @Override
    protected int setContentLayout() {
        return R.layout.activity_my_recharge_details;
    }

    @Override
    protected void initView() {
        getInTentData();
        requestData();
    }

    private void getInTentData() {
        flowId = this.getIntent().getStringExtra("flowId");
    }

    private void requestData() {
        RequestParams params = new RequestParams(1);
        params.put("flowId",flowId);
        ClientUtlis.post(this, UrlsConfig.user_funds_flow_detail, params, this, new DialogCallback<UserRechargeDetailEntity>(this, false) {

            @Override
            public void onSuccess(UserRechargeDetailEntity detail, String s) {

                // The same amount appears twice: as the headline with a "¥" prefix and in the
                // detail row with a "元" suffix.
                tvRechargeAmount.setText("¥"+StringUtils.moneyCutOut(detail.getFlowAmount()));
                tvCapitalNum.setText(detail.getFlowId());
                tvCapitalType.setText(detail.getFlowType());
                tvCapitalAmount.setText(StringUtils.moneyCutOut(detail.getFlowAmount())+"元");
                tvCapitalTime.setText(detail.getCreateTime());
                tvCapitalDescrip.setText(detail.getRemark());
                // The fee line is filled only when the fee is non-null and formats to something
                // other than "0.00". For example, a fee of 0 formats to "0.00" and is skipped, so
                // tv_fee keeps its layout text.
                if (detail.getFee()!=null&&!StringUtils.money(detail.getFee()).equals("0.00")) {
                    tv_fee.setText("手续费："+StringUtils.money(detail.getFee())+"元");
                }

                // A Java switch on a String throws a NullPointerException when the value is null.
                // A status outside the six constants, for example "2", matches no case and draws
                // no steps.
                switch (detail.getStatus()) {
                    case STATUS_RECHARGE_SUCCESS:
                        refreshSuccesStatus(detail);
                        break;
                    case STATUS_RECHARGE_WAITING:
                        refreshRechargeWaitingStatus(detail);
                        break;
                    case STATUS_RECHARGE_BKWAITING:
                        refreshBkWaitingStatus(detail);
                        break;
                    case STATUS_RECHARGE_REFUND:
                        refreshRefundStatus(detail);
                        break;
                    case STATUS_RECHARGE_FAIL:
                        refreshFailStatus(detail);
                        break;
                    // For this status a toast is shown, but the summary fields filled above stay
                    // on screen.
                    case STATUS_RECHARGE_NORESOURCE:
                        ToastUtils.showDisplay("不存在该条记录");
                        break;
                }

                LogUtils.e("DDJ+" + detail.toString());
            }

            @Override
            public void onError(String errorMsg, int code) {
                ToastUtils.showDisplay(errorMsg);
            }
        });
    }

    /**
     * The first two steps are marked ok and the final step as an error, with red failure text. The
     * payment and check times both use the creation time.
     */
    private void refreshFailStatus(UserRechargeDetailEntity detail) {
        tvPayedNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvCheckNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvRechargeOkNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_err);

        tvPayedTime.setText(detail.getCreateTime());
        tvCheckTime.setText(detail.getCreateTime());
        tvRechargeOkTime.setText(detail.getSuccessTime());
        tvRechargeOkDesc.setTextColor(getResources().getColor(R.color.red_liushui));
        tvRechargeOkDesc.setText("充值失败");
    }

    /**
     * Drawn the same as the failure state; only the final step's text differs, reading as
     * refunded.
     */
    private void refreshRefundStatus(UserRechargeDetailEntity detail) {
        tvPayedNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvCheckNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvRechargeOkNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_err);

        tvPayedTime.setText(detail.getCreateTime());
        tvCheckTime.setText(detail.getCreateTime());
        tvRechargeOkTime.setText(detail.getSuccessTime());
        tvRechargeOkDesc.setTextColor(getResources().getColor(R.color.red_liushui));
        tvRechargeOkDesc.setText("已退款");
    }

    /**
     * The payment and check steps are marked ok, while the final step keeps its layout default and
     * has no time.
     */
    private void refreshBkWaitingStatus(UserRechargeDetailEntity detail) {
        tvPayedNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvCheckNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);

        tvPayedTime.setText(detail.getCreateTime());
        tvCheckTime.setText(detail.getCreateTime());
    }

    /**
     * Only the payment step is marked and timed. Its description is replaced with the
     * waiting-for-payment text.
     */
    private void refreshRechargeWaitingStatus(UserRechargeDetailEntity detail) {
        tvPayedNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvPayedTime.setText(detail.getCreateTime());
        tvPayedDesc.setText("等待支付");
    }

    /**
     * All three steps are marked ok. The first two show the creation time and the last shows the
     * success time.
     */
    private void refreshSuccesStatus(UserRechargeDetailEntity detail) {
        tvPayedNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvCheckNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvRechargeOkNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);

        tvPayedTime.setText(detail.getCreateTime());
        tvCheckTime.setText(detail.getCreateTime());
        tvRechargeOkTime.setText(detail.getSuccessTime());
    }
}
