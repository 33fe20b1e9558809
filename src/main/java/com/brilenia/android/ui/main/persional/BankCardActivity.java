/*
 * Shows the signed-in user's bound bank card. Each time the screen resumes, it posts the stored
 * user id to the bank-card query endpoint and parses the JSON reply into a BankCardEntity. From
 * that it fills in the bank name, the last four digits of the card number and a bank logo. A hint
 * line tells the user to contact the number in MyConstant to change the card.
 */
package com.brilenia.android.ui.main.persional;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.entity.BankCardEntity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

/**
 * 描述：我的银行卡
 */
public class BankCardActivity extends YBaseActivity {

    private ImageView iv_bank_icon;
    private TextView tv_bank_name;
    private TextView tv_bank_num, tv_lxkf;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void initView() {
        iv_bank_icon = (ImageView) findViewById(R.id.iv_bank_icon);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);
        tv_lxkf = (TextView) findViewById(R.id.tv_lxkf);
        tv_lxkf.setText("如要更换银行卡，请联系" + MyConstant.datamerchantManagerPhone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume, not only at creation, refreshes the card whenever the user
        // comes back to this screen.
        queryBankCard();
    }

    /**
     * 查询银行卡信息
     */
    public void queryBankCard() {
        RequestParams params = new RequestParams(1);
        params.put("userId", UserInfo.getInstance().getmStrUid());

        ClientUtlis.post(mActivity, UrlsConfig.query_bankCard, params, this,
                new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(String result, String msg) {
                        BankCardEntity entity = JSON.parseObject(result, BankCardEntity.class);
                        // A null parse result leaves the views as they were.
                        if (entity != null) {
                            tv_bank_name.setText(entity.getBankName());
                            String card_num = entity.getCardNo();
                            if (!StringUtils.isEmpty(card_num)) {
                                // Only the last four characters are shown, so a card number
                                // 12345678 appears as 尾号5678. An empty or null number leaves this
                                // field untouched.
                                tv_bank_num.setText("尾号" + card_num.substring(card_num.length() - 4, card_num.length()));
                            }
                            // The logo is found by name at runtime. A bank code of 03 looks up the
                            // mipmap resource bank03 in this app's package.
                            iv_bank_icon.setImageResource(getResources().getIdentifier("bank" + entity.getBankCode(),
                                    "mipmap", getPackageName()));
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // Failures only show the server's message, and the views keep whatever
                        // they showed before.
                        ToastUtils.showDisplay(msg);
                    }
                });
    }
}
