/*
 * Shows the buyout terms for one strategy and submits its buyout. start puts the strategy id into
 * the intent, initView reads it back and getData posts it to UrlsConfig.apply, filling five labels
 * from the returned BuyOutEntity; the bound button calls buyOut, which posts the same id to
 * UrlsConfig.buyout and, on success, shows a toast and closes the screen. Both requests are
 * skipped when the id is empty.
 */
package com.brilenia.android.ui.main.strategy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.BuyOutEntity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

public class BuyOutActivity extends YBaseActivity {


    @BindView(R.id.bt_buy_out)
    Button btBuyOut;

    /**
     * Set only from the "strategyId" extra that start writes.
     */
    private String strategyId;

    @BindView(R.id.tv_buy_out_name)
    TextView tvBuyOutName;

    @BindView(R.id.tv_buy_out_price)
    TextView tvBuyOutPrice;
    @BindView(R.id.tv_buy_out_cridit)
    TextView tvBuyOutCridit;
    @BindView(R.id.tv_buy_out_num)
    TextView tvBuyOutNum;
    @BindView(R.id.tv_buyout_money)
    TextView tvBuyoutMoney;


    @Override
    protected int setContentLayout() {
        return R.layout.activity_buy_out;
    }

    @Override
    protected void initView() {
        strategyId = getIntent().getStringExtra("strategyId");
        getData();

    }

    private void getData() {
        if (!StringUtils.isEmpty(strategyId)) {
            RequestParams params = new RequestParams(1);
            params.put("strategyId", strategyId);
            ClientUtlis.post(mActivity, UrlsConfig.apply, params, this, new DialogCallback<BuyOutEntity>(this) {

                @Override
                public void onSuccess(BuyOutEntity result, String msg) {
                    // The name label reads as stock name followed by the full code in parentheses;
                    // the number label shows the strategy id, not a count.
                    tvBuyOutName.setText(result.getStockName() + "(" + result.getFullStockCode() + ")");
                    tvBuyOutPrice.setText(result.getDealAmountString());
                    tvBuyOutNum.setText(result.getStrategyId());
                    tvBuyOutCridit.setText(result.getTotalDepositString());
                    tvBuyoutMoney.setText(result.getDepositArrearString());
                }
            });
        }
    }

    private void buyOut() {
        if (!StringUtils.isEmpty(strategyId)) {
            RequestParams params = new RequestParams(1);
            params.put("strategyId", strategyId);
            ClientUtlis.post(mActivity, UrlsConfig.buyout, params, this, new DialogCallback<String>(this) {


                @Override
                public void onSuccess(String result, String msg) {
                    ToastUtils.showDisplay("买断成功！");
                    // finish is called only here in onSuccess, so the screen closes only after the
                    // buyout request succeeds.
                    finish();
                }
            });
        }
    }

    public static void start(Context context, String strategyId) {
        Intent intent = new Intent(context, BuyOutActivity.class);
        // The extra key must match the one initView reads.
        intent.putExtra("strategyId", strategyId);
        context.startActivity(intent);
    }

    @OnClick({R.id.bt_buy_out})
    public void onViewClicked(View view) {
        // The binding routes only bt_buy_out clicks here, so the default branch is not reached
        // through it.
        switch (view.getId()) {
            case R.id.bt_buy_out:
                buyOut();
                break;
            default:
                break;
        }
    }
}
