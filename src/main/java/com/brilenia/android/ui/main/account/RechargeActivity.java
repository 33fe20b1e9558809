/*
 * Takes a recharge amount for the card passed in the launch bundle, shows the fee while the user
 * types, and starts payment. initView reads bank code, name, card number, fee ratio and minimum
 * amount from mBunble and fills the card views. It also adds two text watchers: one toggles the
 * commit button by text length, the other recomputes the fee text. Commit checks that the amount
 * is non-empty and at least the minimum, posts the deposit request, and passes the returned
 * payment string with mHandler to MobileSecurePayer. The handler's success callback closes the
 * screen.
 */
package com.brilenia.android.ui.main.account;

import android.os.Handler;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.RechargeConfigEntity;
import com.brilenia.android.pay.MyPayHandler;
import com.brilenia.android.pay.utils.MobileSecurePayer;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.utils.ViewUtils;
import com.brilenia.android.view.listener.MoneyTextWatcher;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RechargeActivity extends YBaseActivity {
    private ImageView iv_bank_icon;
    private TextView tv_bank_name;
    private TextView tv_bank_num;
    private TextView tv_limit;
    private TextView tv_feeratio_info;
    private EditText et_money;
    private Button btn_commit;
    private String bankCode;
    private String bankName;
    private String cardNo;
    /**
     * A percentage, not a fraction: the fee divides by 100, so 0.5 means 0.5% of the amount.
     */
    private double depositFeeRatio;//充值手续费率%
    private double startDepositLimit;//充值金额起始额度
    /**
     * Receives the payment result; success closes the screen and failure leaves it open for
     * another try.
     */
    private Handler mHandler = new MyPayHandler(this, new MyPayHandler.PayCallback() {
        @Override
        public void paySuccess() {
            finish();
        }

        @Override
        public void payFailed() {

        }
    });

    @Override
    protected int setContentLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        iv_bank_icon = (ImageView) this.findViewById(R.id.iv_bank_icon);
        tv_bank_name = (TextView) this.findViewById(R.id.tv_bank_name);
        tv_bank_num = (TextView) this.findViewById(R.id.tv_bank_num);
        tv_limit = (TextView) this.findViewById(R.id.tv_limit);
        tv_feeratio_info = (TextView) this.findViewById(R.id.tv_feeratio_info);
        et_money = (EditText) this.findViewById(R.id.et_money);
        ViewUtils.editMoneyInputLimit(et_money);//金额限制
        btn_commit = (Button) this.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        et_money.addTextChangedListener(new MoneyTextWatcher(et_money) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                btn_commit.setEnabled(s.length() > 0);
            }
        });
        if (mBunble != null) {
            bankCode = mBunble.getString("bankCode");
            bankName = mBunble.getString("bankName");
            cardNo = mBunble.getString("cardNo");
            depositFeeRatio = mBunble.getDouble("depositFeeRatio");
            startDepositLimit = mBunble.getDouble("startDepositLimit");
            tv_bank_name.setText(bankName);//银行卡信息
            if (!StringUtils.isEmpty(cardNo))
                tv_bank_num.setText("尾号" + cardNo.substring(cardNo.length() - 4, cardNo.length()));//银行卡信息
            // The icon is looked up by the resource name "bank" plus the bank code in mipmap;
            // getIdentifier returns 0 when no such name exists.
            iv_bank_icon.setImageResource(getResources().getIdentifier("bank" + bankCode, "mipmap", getPackageName()));
            tv_feeratio_info.setText("充值手续费率" + depositFeeRatio + "%");
            et_money.setHint("充值金额" + StringUtils.money(startDepositLimit) + "元起");
        }
        // 输入金额时实时计算手续费
        et_money.addTextChangedListener(new MoneyTextWatcher(et_money) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s.length() > 0) {
                    btn_commit.setEnabled(true);
                    double m=0.0;
                    // A lone "." is taken as 0 because Double.parseDouble(".") throws
                    // NumberFormatException.
                    if (s.toString().equals(".")){//金额纯小数点时
                        m = 0.0;
                    }else{
                        m = Double.parseDouble(s.toString());
                    }
                    // The fee is amount × ratio / 100 in BigDecimal. For example, 1000 at ratio
                    // 0.3 gives 3.0; dividing by 100 always ends, so divide cannot throw here.
                    m = BigDecimal.valueOf(m).multiply(BigDecimal.valueOf(depositFeeRatio)).divide(BigDecimal.valueOf(100)).doubleValue();
                    double scaled = ArithUtils.scale(m);
                    // The fee is rounded up to the cent. For example, 1.234 keeps two places as
                    // 1.23, which is below 1.234, so the shown fee is 1.24.
                    if (scaled < m) {
                        m = scaled + 0.01;//保留两位后小于实际手续费时向上进一分
                    } else {
                        m = scaled;
                    }
                    // Any non-zero fee below one cent is raised to 0.01, so a positive fee never
                    // shows as zero.
                    if (m > 0 && m < 0.01) {
                        m = 0.01;
                    }
                    tv_feeratio_info.setText("额外扣除¥" + formatAmount(m) + "手续费");
                } else {
                    btn_commit.setEnabled(false);
                    // Clearing the field disables commit and restores the plain ratio text.
                    tv_feeratio_info.setText("充值手续费率" + depositFeeRatio + "%");
                }
            }
        });
    }

    @Override
    protected void initViewClick(int id) {
        if (id == R.id.btn_commit) {
            userLlAuthApplyDeposit();
        }
    }

    public static String formatAmount(double d) {
        // Always two decimals and at least one integer digit: 3 gives "3.00" and 0.5 gives "0.50".
        // This also hides double noise such as 1.2400000000000002.
        DecimalFormat myFormatter = new DecimalFormat("#####0.00");
        return myFormatter.format(d);
    }

    //充值
    public void userLlAuthApplyDeposit() {
        String amount = et_money.getText().toString();
        if (StringUtils.isEmpty(amount)) {
            ToastUtils.showDisplay("金额不能为空");
            return;
        } else {
            double m = 0.0;
            // The parsed value is used only for the minimum check; the raw text is what goes out
            // as amount.
            if (!amount.equals(".")) {//金额纯小数点时按0处理
                m = Double.parseDouble(amount);
            }
            // A lone "." counts as 0 here, so it is rejected whenever the minimum is above 0.
            if (m < startDepositLimit) {
                ToastUtils.showDisplay("充值金额" + StringUtils.money(startDepositLimit) + "元起");
                return;
            }
        }
        RequestParams params = new RequestParams(1);
        // Only amount comes from user input; the card and name fields go out empty and isFirst is
        // false.
        params.put("isFirst", false);
        params.put("bankCode", "");
        params.put("bankCardNum", "");
        params.put("amount", amount);
        params.put("realname", "");
        ClientUtlis.post(mActivity, UrlsConfig.user_llAuth_applyDeposit, params, this,
                new DialogCallback<RechargeConfigEntity>(this, true) {
                    @Override
                    public void onSuccess(RechargeConfigEntity rechargeConfig, String msg) {
                        // If starting the payment throws, the user is told and the screen stays
                        // open.
                        try {
                            // The server's payment string is passed as-is to the payer, and the
                            // outcome comes back through mHandler.
                            String str = rechargeConfig.getPayment();
                            MobileSecurePayer msp = new MobileSecurePayer();
                            msp.payAuth(str, mHandler, 1, RechargeActivity.this, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showDisplay("当前系统繁忙，请稍后重试");
                        }

                    }

                    @Override
                    public void onError(String msg, int code) {
                        // On a request error only the message is shown, and the entered amount
                        // stays in place for a retry.
                        ToastUtils.showDisplay(msg);
                    }
                });

    }
}
