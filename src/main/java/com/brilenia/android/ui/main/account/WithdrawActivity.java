/*
 * Collects a withdrawal amount for one bank card and asks the server for the fee before moving on.
 * initView reads the card, balance and fee extras from mBunble, fills the labels and prompts, and
 * wires the amount field and the taps. initViewClick routes those taps by view id.
 * queryWithdrawFee checks the typed amount and posts it. On success it puts supposedTime,
 * withDrawFee and the server's withDrawAmount into the same mBunble, then opens
 * WithdrawTradingPasswordActivity with it and finishes. The next screen therefore receives both
 * the card extras and the fee result.
 */
package com.brilenia.android.ui.main.account;

import android.view.View;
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
import com.brilenia.android.utils.JsonUtil;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.utils.ViewUtils;
import com.brilenia.android.view.dialog.PromptDialog;
import com.brilenia.android.view.listener.MoneyTextWatcher;

public class WithdrawActivity extends YBaseActivity {

    private ImageView iv_bank_icon;
    private TextView tv_balance;
    private EditText et_money;
    private TextView tv_bank_name;
    private TextView tv_bank_num;
    private Button btn_commit;
    private double banlance;  //可用余额
    /**
     * Shown in the balance label and copied into the amount field by the "withdraw all" tap.
     */
    private double realBalance;  //可提现金额
    private String bankCode;
    private String bankName;
    private String cardNo;
    /**
     * Holds the last typed text sent to the fee query.
     */
    private String amount;
    /**
     * A flat fee and a percentage ratio; which one is present decides which pair of prompt
     * templates is used.
     */
    private String withdrawFee;
    private String withdrawFeeRatio;
    private TextView tv_withdraw_prompt_01;
    private TextView tv_withdraw_all;
    private TextView tv_withdraw_prompt_02;
    private PromptDialog promptDialog;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView( ) {
        iv_bank_icon = (ImageView) findViewById(R.id.iv_bank_icon);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);

        tv_balance = (TextView) findViewById(R.id.tv_balance);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_withdraw_all = (TextView) findViewById(R.id.tv_withdraw_all);
        ViewUtils.giveClickEffect(tv_withdraw_all);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        tv_withdraw_prompt_01 = (TextView) findViewById(R.id.tv_withdraw_prompt_01);
        tv_withdraw_prompt_02 = (TextView) findViewById(R.id.tv_withdraw_prompt_02);

        tv_withdraw_all.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        tv_balance.setOnClickListener(this);

        // All display setup depends on these extras; without a bundle the labels keep their layout
        // text and the fields stay null or zero.
        if (mBunble != null) {
            bankCode = mBunble.getString("bankCode");
            bankName = mBunble.getString("bankName");
            cardNo = mBunble.getString("cardNo");
            banlance = mBunble.getDouble("banlance");
            realBalance = mBunble.getDouble("realBalance");
            withdrawFee = mBunble.getString("withdrawFee");
            withdrawFeeRatio = mBunble.getString("withdrawFeeRatio");


            tv_bank_name.setText(bankName);
            if (!StringUtils.isEmpty(cardNo)) {
                // Shows only the last four digits, e.g. cardNo 12345678 becomes 尾号5678.
                tv_bank_num.setText("尾号" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
            }

            tv_balance.setText("可提现" + StringUtils.money(realBalance) + "元");

            // The icon is looked up by resource name, e.g. bankCode ICBC looks for mipmap
            // bankICBC; getIdentifier returns 0 when no such resource exists.
            iv_bank_icon.setImageResource(getResources().getIdentifier("bank" + bankCode, "mipmap", getPackageName()));

            try {
                // An empty ratio means a flat fee, and its formatted amount plus 元 fills both
                // templates; otherwise the ratio plus a percent sign fills them, e.g. 0.5 becomes
                // 0.5%.
                if (StringUtils.isEmpty(withdrawFeeRatio)) {
                    String formatStr = StringUtils.money(withdrawFee) + "元";

                    tv_withdraw_prompt_01.setText(String.format(getString(R.string.withdraw_prompt_03), formatStr));
                    tv_withdraw_prompt_02.setText(String.format(getString(R.string.withdraw_prompt_06), formatStr));
                } else {
                    String formatStr = withdrawFeeRatio + "%";

                    tv_withdraw_prompt_01.setText(String.format(getString(R.string.withdraw_prompt_05), formatStr));
                    tv_withdraw_prompt_02.setText(String.format(getString(R.string.withdraw_prompt_04), formatStr));

                }
            } catch (Exception e) {
                LogUtils.e("提现文案异常");
            }


        }


        // super keeps MoneyTextWatcher's own handling; the override only enables submit while the
        // field has any text.
        et_money.addTextChangedListener(new MoneyTextWatcher(et_money) {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                super.onTextChanged(s, i, i1, i2);
                btn_commit.setEnabled(s.length() > 0);
            }
        });

        initDialog();
    }

    private void initDialog() {
        // Built once and reused each time the balance label is tapped; its OK button only
        // dismisses it.
        promptDialog = new PromptDialog(this);
        promptDialog.setOkStr("确定").setTitle("可用余额提示")
                .setMsg("当您持有穿仓策略时，系统会预冻结部分可用余额，用于穿仓策略的结算。\n冻结可用金额=穿仓金额+10%*穿仓策略买入市值")
                .setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        promptDialog.dismiss();
                    }
                });
    }

    @Override
    protected void initViewClick(int v) {

        // Receives the clicked view's id, from the listeners registered with this in initView.
        if (v == R.id.tv_withdraw_all) {
            // Setting the text also fires the watcher, so submit becomes enabled.
            et_money.setText(StringUtils.money(realBalance));
        } else if (v == R.id.btn_commit) {

            queryWithdrawFee();
        } else if (v == R.id.tv_balance) {
            promptDialog.show();
        }
    }

    public void queryWithdrawFee() {
        amount = et_money.getText().toString( );
        // Empty text and a value that parses to zero, such as 0.00, are both rejected before any
        // request.
        if (StringUtils.isEmpty(amount)) {
            ToastUtils.showDisplay("金额不能为空！");
        } else if (Double.parseDouble(amount) == 0) {
            ToastUtils.showDisplay("金额不能为空");
        } else {
            // Only the amount is sent; the reply is read for the fee, the amount actually
            // withdrawn and the expected arrival time.
            RequestParams params = new RequestParams(1);
            params.put("amount", amount);
            ClientUtlis.post(mActivity, UrlsConfig.user_ueryWithdrawFee, params, this, new DialogCallback<String>(this, true) {
                @Override
                public void onSuccess(String result, String msg) {
                    String supposedTime = JsonUtil.getJsontoString(result, "supposedTime");
                    String withDrawFee = JsonUtil.getJsontoString(result, "withDrawFee");
                    String withDrawAmount = JsonUtil.getJsontoString(result, "withDrawAmount");

                    // These go into the bundle this screen was started with, so the card extras
                    // travel on; the "amount" key now holds the server's withDrawAmount, not the
                    // typed text.
                    mBunble.putString("supposedTime", supposedTime);
                    mBunble.putString("withDrawFee", withDrawFee);
                    mBunble.putString("amount", withDrawAmount);
                    setIntent(WithdrawTradingPasswordActivity.class, mBunble);
                    // Finishing takes this screen off the back stack, so going back from the
                    // password screen skips it.
                    finish();
                }


                @Override
                public void onError(String msg, int code) {
                    // The server message is shown and the user stays here to correct the amount.
                    ToastUtils.showDisplay(msg);
                }
            });
        }

    }

}
