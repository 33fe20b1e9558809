/*
 * Confirms a withdrawal with the trading password and submits it. It shows the masked card,
 * amount, fee and expected arrival time handed over in mBunble by the amount screen. Digits come
 * from PasswordKeyboardPopup, whose key callbacks edit passwordview. When passwordview reports a
 * complete entry, userApplyWithdraw posts the amount and password, and the keyboard closes.
 * Success shows a toast and finishes; an error shows the server message and leaves the screen
 * open.
 */
package com.brilenia.android.ui.main.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.ui.main.persional.ChangeTradingPasswordActivity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.PasswordView;
import com.brilenia.android.view.pop.PasswordKeyboardPopup;

public class WithdrawTradingPasswordActivity extends YBaseActivity {


    private PasswordView passwordview;
    private PasswordKeyboardPopup passwordKeyboardPopup;
    private TextView tv_bankcard;
    private TextView tv_money;
    private TextView tv_service_charge;
    private TextView tv_estimatedArrivalTime;
    private String bankCode;
    private String bankName;
    private String cardNo;
    private String amount;
    private String withDrawFee;
    private String supposedTime;
    private TextView tv_forgot_password;

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        // FLAG_SECURE keeps this password screen out of screenshots and non-secure displays; it is
        // set before super.onCreate so it is in place when the content is built.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setContentLayout ( ) {
        return R.layout.activity_withdraw_trading_password;

    }

    @Override
    protected void initView ( ) {
        tv_bankcard = (TextView) findViewById(R.id.tv_bankcard);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_service_charge = (TextView) findViewById(R.id.tv_service_charge);
        tv_estimatedArrivalTime = (TextView) findViewById(R.id.tv_estimatedArrivalTime);
        passwordview = (PasswordView) findViewById(R.id.passwordview);
        tv_forgot_password =(TextView) findViewById(R.id.tv_forgot_password);

        passwordview.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
        // Number and delete keys edit passwordview directly, and the popup's own complete key does
        // nothing. Submission relies on passwordview's completion listener instead.
        passwordKeyboardPopup = new PasswordKeyboardPopup(this, passwordview);
        passwordKeyboardPopup.setOnKeyClickListener(new PasswordKeyboardPopup.OnKeyClickListener() {
            @Override
            public void onNumberClick (String number) {
                passwordview.setPassword(number);
            }

            @Override
            public void onDelete ( ) {
                passwordview.removeOne();
            }

            @Override
            public void onComplete ( ) {

            }
        });

        passwordview.setOnCompleteListener(new PasswordView.OnCompleteListener() {
            @Override
            public void onComplete (String password) {
                // The request is started first and the keyboard is dismissed after.
                userApplyWithdraw();
                passwordKeyboardPopup.dismiss();
            }
        });
        if (mBunble != null) {
            bankCode = mBunble.getString("bankCode");
            bankName = mBunble.getString("bankName");
            cardNo = mBunble.getString("cardNo");
            // This is the server's withDrawAmount stored by WithdrawActivity, and it is the value
            // submitted.
            amount = mBunble.getString("amount");
            withDrawFee = mBunble.getString("withDrawFee");
            supposedTime = mBunble.getString("supposedTime");

            // Shows the first six and last four digits, e.g. 6222021234567890 becomes
            // 622202******7890; a number of six digits or fewer leaves the label unset.
            if (!StringUtils.isEmpty(cardNo)&&cardNo.length()>6) {
                tv_bankcard.setText(bankName+"  "+cardNo.substring(0, 6)+"******"+cardNo.substring(cardNo.length()-4, cardNo.length()));
            }
            tv_money.setText(StringUtils.money(amount)+"元");
            tv_service_charge.setText(StringUtils.money(withDrawFee)+"元");
            tv_estimatedArrivalTime.setText(supposedTime);
        }
    }

    @Override
    protected void initViewClick (int v) {
        // Tapping the password field reopens the keyboard after it was dismissed.
        if (v == R.id.passwordview) {
            // 弹出密码键盘
            passwordKeyboardPopup.show();
        } else if (v==R.id.tv_forgot_password){
            // This screen is not finished, so the user can return here after changing the
            // password.
            setIntent(ChangeTradingPasswordActivity.class);
        }
    }

    public void userApplyWithdraw ( ) {
        String transPwd = passwordview.getPassword( );
        // Only emptiness and a minimum length of six are checked locally; the server decides
        // whether the password is correct.
        if (StringUtils.isEmpty(transPwd)) {
            ToastUtils.showDisplay("交易密码不能为空！");
        } else if (transPwd.length() < 6) {
            ToastUtils.showDisplay("交易密码格式不正确！");
        } else {

            RequestParams params = new RequestParams(1);
            params.put("amount", amount);
            params.put("transPwd", transPwd);
            ClientUtlis.post(mActivity, UrlsConfig.user_applyWithdraw, params, this, new DialogCallback<String>(this) {
                @Override
                public void onSuccess (String result, String msg) {
                    // The screen closes only after the server accepts the request.
                    ToastUtils.showDisplaySuccess("提现申请成功");

                    finish();
                }


                @Override
                public void onError (String msg, int code) {
                    // The screen stays open with the server message so the user can try again.
                    ToastUtils.showDisplay(msg);
                }
            });
        }

    }
}
