/*
 * Binds a bank card. It collects the card holder's name, ID card number and bank card number,
 * checks the first two, and asks the server for authorization parameters. The payment string in
 * the reply goes to MobileSecurePayer.payAuth together with mHandler. When the MyPayHandler
 * reports success, the screen confirms the binding and closes. A shared TextWatcher on the three
 * inputs enables the commit button only while none of them is empty, and a click reaches the
 * request through initViewClick.
 */
package com.brilenia.android.ui.main.persional;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.RechargeConfigEntity;
import com.brilenia.android.pay.MyPayHandler;
import com.brilenia.android.pay.utils.MobileSecurePayer;
import com.brilenia.android.utils.RegexUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

/**
 * 描述：绑定银行卡
 */
public class BankCardBindActivity extends YBaseActivity {

    private EditText et_bank_owner;
    private EditText et_id_card;
    private EditText et_bank_num;
    private Button btn_commit;
    /**
     * Sent as the amount parameter of every authorization request from this screen; nothing here
     * changes it.
     */
    private String amount = "1";

    @Override
    protected int setContentLayout() {
        return R.layout.activity_bank_card_bind;
    }

    @Override
    protected void initView() {
        et_bank_owner = (EditText) findViewById(R.id.et_bank_owner);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        et_bank_num = (EditText) findViewById(R.id.et_bank_num);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        // textWatcher and mHandler are field initializers, so both already exist by the time
        // initView registers the watcher here.
        et_bank_owner.addTextChangedListener(textWatcher);
        et_id_card.addTextChangedListener(textWatcher);
        et_bank_num.addTextChangedListener(textWatcher);

        btn_commit.setOnClickListener(this);
    }

    @Override
    protected void initViewClick(int vId) {
        // The view id is ignored, so any click routed here starts the request; the commit button
        // is the only click target registered in initView.
        userLlAuthApplyDeposit();
    }

    /**
     * 获取鉴权参数
     */
    public void userLlAuthApplyDeposit() {
        // All three inputs are trimmed, so spaces typed around them are neither checked nor sent.
        String realName = et_bank_owner.getText().toString().trim();
        String IdCard = et_id_card.getText().toString().trim();
        String cardNo = et_bank_num.getText().toString().trim();

        if (StringUtils.isEmpty(realName)) {
            ToastUtils.showDisplay("请输入持卡人姓名");
            return;
        }
        // A one-character name is rejected, and two or more characters pass.
        if (realName.length() < 2) {
            ToastUtils.showDisplay("请输入正确的持卡人姓名");
            return;
        }
        if (!RegexUtils.isIDCard(IdCard)) {
            ToastUtils.showDisplay("身份证格式不正确");
            return;
        }

        // isFirst is sent as true on every request from this screen, along with the fixed amount
        // and the three trimmed inputs.
        RequestParams params = new RequestParams(1);
        params.put("isFirst", true);
        params.put("amount", amount);
        params.put("bankCardNum", cardNo);
        params.put("idCard", IdCard);
        params.put("realname", realName);

        ClientUtlis.post(mActivity, UrlsConfig.user_llAuth_applyDeposit, params, this,
                new DialogCallback<RechargeConfigEntity>(this) {
                    @Override
                    public void onSuccess(RechargeConfigEntity rechargeConfigEntity, String msg) {
                        // If starting the authorization throws, the user is told and stays on
                        // this screen.
                        try {
                            // The server's payment string is passed unchanged to the payer, and
                            // the payer reports its outcome back through mHandler rather than a
                            // return value.
                            String str = rechargeConfigEntity.getPayment();
                            MobileSecurePayer msp = new MobileSecurePayer();
                            msp.payAuth(str, mHandler, 1, BankCardBindActivity.this, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showDisplay("当前系统繁忙，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // A server rejection shows its message and leaves the form filled in, so
                        // the user can correct it and tap again.
                        ToastUtils.showDisplay(msg);
                    }
                });
    }

    // 添加textWatcher监听输入框
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after a change to any of the three fields and looks at all of them
            // together. For example, clearing the ID field disables commit even if the other two
            // are filled.
            if (et_bank_owner.length() == 0 || et_id_card.length() == 0 || et_bank_num.length() == 0) {
                btn_commit.setEnabled(false);
            } else {
                btn_commit.setEnabled(true);
            }
        }
    };

    // 获取鉴权协议handler
    private Handler mHandler = new MyPayHandler(this, new MyPayHandler.PayCallback() {
        // A failed authorization does nothing here and leaves the user on the form.
        @Override
        public void payFailed() {

        }

        @Override
        public void paySuccess() {
            // Success is the only path on this screen that calls finish.
            ToastUtils.showDisplaySuccess("绑卡成功");
            finish();
        }
    });
}
