/*
 * Shows the details of one funds-flow record. It reads the record id from the launching intent,
 * posts it to the flow-detail endpoint, and fills five text views from the returned entity. The
 * views are assigned by the generated binding class from the @BindView fields. In initView, the id
 * must be read before the request is built, because the request sends whatever flowId holds at
 * that moment.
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

/**
 * Description: 资金流水详情
 */
public class FlowDetailsActivity extends YBaseActivity {
    @BindView(R.id.tbv)
    TitleBarView tbv;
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
    /**
     * Set only from the "flowId" intent extra in getInTentData. If the extra is absent it stays
     * null and is still put into the request.
     */
    private String flowId;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_flow_details;
    }

    @Override
    protected void initView() {


        // Must run before requestData, which reads flowId to build the request parameters.
        getInTentData();
        requestData();

    }

    private void requestData() {
        RequestParams params = new RequestParams(1);
        params.put("flowId",flowId);
        // On success the five views are filled from the entity. On error only a toast is shown, so
        // the views keep the text from the layout.
        ClientUtlis.post(this, UrlsConfig.user_funds_flow_detail, params, this, new DialogCallback<UserWithdrawalsDetailEntity>(this, false) {

            @Override
            public void onSuccess(UserWithdrawalsDetailEntity detail, String s) {
                LogUtils.e("DDJ+" + detail.toString());
                tvCapitalNum.setText(detail.getFlowId());
                tvCapitalType.setText(detail.getFlowType());
                // The amount goes through StringUtils.moneyCutOut, and the currency suffix "元" is
                // appended to whatever text that returns.
                tvCapitalAmount.setText(StringUtils.moneyCutOut(detail.getFlowAmount())+"元");
                tvCapitalTime.setText(detail.getCreateTime());
                tvCapitalDescrip.setText(detail.getRemark());
            }

            @Override
            public void onError(String errorMsg, int code) {
                ToastUtils.showDisplay(errorMsg);
            }
        });
    }

    private void getInTentData() {

        flowId = this.getIntent().getStringExtra("flowId");
    }

    /**
     * Empty override: pointer-capture changes are ignored on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
