/*
 * Shows the detail of one funds flow entry as four progress steps (applied, check, paying,
 * success) plus a summary block with id, type, amount, time and remark. initView reads the flowId
 * from the launching Intent and then posts it to the detail endpoint. On success the summary is
 * filled, and the status string picks one refresh method. That method marks step badges with the
 * ok or error drawable and fills in step times and descriptions.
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
import com.brilenia.android.entity.UserWithdrawalsDetailEntity;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.TitleBarView;

public class MyWithdrawalDetailsActivity extends YBaseActivity {

    /**
     * Each annotated field is set by MyWithdrawalDetailsActivity_ViewBinding from the layout id
     * named in its annotation, and set back to null by its unbind.
     */
    @BindView(R.id.tbv)
    TitleBarView tbv;
    @BindView(R.id.tv_withdraw_amount)
    TextView tvWithdrawAmount;
    @BindView(R.id.tv_applied_num)
    TextView tvAppliedNum;
    @BindView(R.id.tv_applied_time)
    TextView tvAppliedTime;
    @BindView(R.id.tv_applied_des)
    TextView tvAppliedDes;
    @BindView(R.id.tv_check_num)
    TextView tvCheckNum;
    @BindView(R.id.tv_check_time)
    TextView tvCheckTime;
    @BindView(R.id.tv_check_desc)
    TextView tvCheckDesc;
    @BindView(R.id.tv_paying_num)
    TextView tvPayingNum;
    @BindView(R.id.tv_paying_time)
    TextView tvPayingTime;
    @BindView(R.id.tv_paying_desc)
    TextView tvPayingDesc;
    @BindView(R.id.tv_success_num)
    TextView tvSuccessNum;
    @BindView(R.id.tv_success_time)
    TextView tvSuccessTime;
    @BindView(R.id.tv_success_desc)
    TextView tvSuccessDesc;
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
    //flowId
    private String flowId;


    /**
     * Status values compared against detail.getStatus() in requestData. Each one selects a refresh
     * method, except passwite, which selects none.
     */
    public static final String STATUS_APPLIED = "applied"; //申请中
    public static final String STATUS_PAYING = "paying";//提现中
    public static final String STATUS_SUCCESS = "success";//提现成功
    public static final String STATUS_FAILED = "failed";//提现失败
    public static final String STATUS_UNPASSED = "unpassed";//未通过
    public static final String STATUS_WAIT_BK_FBK = "wait_bk_fbk";//预计三小时内到账
    public static final String STATUS_PASSWITE = "passwite";//审核通过

    @Override
    protected int setContentLayout() {
        return R.layout.activity_my_withdrawal_details;
    }

    @Override
    protected void initView() {
        // The order matters here: flowId has to be read from the Intent before requestData puts it
        // into the request parameters.
        getInTentData();
        requestData();
    }

    private void getInTentData() {
        // getStringExtra returns null when the launching Intent carries no "flowId" extra.
        flowId = getIntent().getStringExtra("flowId");
    }

    private void requestData() {

        RequestParams params = new RequestParams(1);
        params.put("flowId", flowId);
        // The callback is typed with the detail entity, so onSuccess receives an object that is
        // already parsed rather than a raw string.
        ClientUtlis.post(this, UrlsConfig.user_funds_flow_detail, params, this, new DialogCallback<UserWithdrawalsDetailEntity>(this, false) {
            @Override
            public void onSuccess(UserWithdrawalsDetailEntity detail, String msg) {
                LogUtils.e("DDJ+" + detail.toString());
                // The header shows a yuan sign followed by the amount after it passes through
                // StringUtils.moneyCutOut.
                tvWithdrawAmount.setText("¥" + StringUtils.moneyCutOut(detail.getFlowAmount()));
                tvCapitalNum.setText(detail.getFlowId());
                tvCapitalType.setText(detail.getFlowType());
                tvCapitalTime.setText(detail.getCreateTime());
                tvCapitalDescrip.setText(detail.getRemark());
                // The summary amount always reads as an outflow. A value that already contains
                // "-", or is exactly "0", is kept as it is; anything else gets a leading "-". For
                // example, "100" becomes moneyCutOut("-100") plus 元, while "-100" and "0" go
                // through unchanged.
                if (detail.getFlowAmount().contains("-") || "0".equals(detail.getFlowAmount())) {
                    tvCapitalAmount.setText(StringUtils.moneyCutOut(detail.getFlowAmount()) + "元");
                } else {
                    tvCapitalAmount.setText(StringUtils.moneyCutOut("-" + detail.getFlowAmount()) + "元");
                }

                // A String switch compares with equals. For passwite, and for any status not
                // listed, the steps stay as the layout defines them.
                switch (detail.getStatus()) {
                    case STATUS_APPLIED:
                        refreshAppliedStatus(detail);
                        break;
                    case STATUS_PAYING:
                        refreshPlayingStatus(detail);
                        break;
                    case STATUS_SUCCESS:
                        refreshSuccesStatus(detail);
                        break;
                    case STATUS_FAILED:
                        refreshFaildBkStatus(detail);
                        break;
                    case STATUS_UNPASSED:
                        refreshUnpassedStatus(detail);
                        break;
                    case STATUS_WAIT_BK_FBK:
                        refreshWaitBkStatus(detail);
                        break;
                    case STATUS_PASSWITE:
                        break;

                }

            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
            }
        });

    }


    /**
     * 审核未通过
     */
    private void refreshUnpassedStatus(UserWithdrawalsDetailEntity detail) {
        // The applied step is marked ok and the check step as error. Both step times show
        // createTime, and the check description turns red.
        tvAppliedNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvCheckNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_err);

        tvAppliedTime.setText(detail.getCreateTime());
        tvCheckTime.setText(detail.getCreateTime());
        tvCheckDesc.setText("财务审核未通过");
        tvCheckDesc.setTextColor(getResources().getColor(R.color.red_liushui));
    }

    /**
     * 提现失败
     */
    private void refreshFaildBkStatus(UserWithdrawalsDetailEntity detail) {
        // The first three steps are marked ok and only the success step as error. The paying time
        // comes from checkTime and the final time from successTime.
        tvAppliedNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvCheckNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvPayingNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvSuccessNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_err);

        tvAppliedTime.setText(detail.getCreateTime());
        tvCheckTime.setText(detail.getCreateTime());
        tvPayingTime.setText(detail.getCheckTime());
        tvSuccessTime.setText(detail.getSuccessTime());
        tvSuccessDesc.setTextColor(getResources().getColor(R.color.red_liushui));
        tvSuccessDesc.setText("提现失败");
    }

    /**
     * 预计三小时内到账
     */
    private void refreshWaitBkStatus(UserWithdrawalsDetailEntity detail) {
        // Same badges and times as the paying state, but the description color is not touched, so
        // it keeps the layout's color.
        tvAppliedNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvCheckNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvPayingNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);


        tvAppliedTime.setText(detail.getCreateTime());
        tvCheckTime.setText(detail.getCreateTime());
        tvPayingTime.setText(detail.getCheckTime());

        tvSuccessDesc.setText("预计三小时内到账");
    }

    /**
     * 提现中
     */
    private void refreshPlayingStatus(UserWithdrawalsDetailEntity detail) {
        // Three steps are marked ok while the success step stays open, showing the
        // expected-arrival note.
        tvAppliedNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvCheckNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvPayingNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);

        tvAppliedTime.setText(detail.getCreateTime());
        tvCheckTime.setText(detail.getCreateTime());
        tvPayingTime.setText(detail.getCheckTime());

        tvSuccessDesc.setText("预计三小时内到账");
        // Any exception thrown while resolving the color is swallowed, and the text color stays
        // unchanged.
        try {
            tvSuccessDesc.setTextColor(getResources().getColor(R.color.first_text_color));
        } catch (Exception e) {

        }
    }

    /**
     * 提现成功
     */
    private void refreshSuccesStatus(UserWithdrawalsDetailEntity detail) {
        // All four steps are marked ok. The success description keeps its layout text, and only
        // the times are filled in.
        tvAppliedNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvCheckNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvPayingNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvSuccessNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);

        tvAppliedTime.setText(detail.getCreateTime());
        tvCheckTime.setText(detail.getCreateTime());
        tvPayingTime.setText(detail.getCheckTime());
        tvSuccessTime.setText(detail.getSuccessTime());

    }

    /**
     * 申请中
     */
    private void refreshAppliedStatus(UserWithdrawalsDetailEntity detail) {
        // Only the applied and check badges turn ok. The paying and success steps keep their
        // layout state.
        tvAppliedNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvCheckNum.setBackgroundResource(R.drawable.shape_flowdetal_icon_ok);
        tvAppliedTime.setText(detail.getCreateTime());
        tvCheckTime.setText(detail.getCreateTime());
    }
}
