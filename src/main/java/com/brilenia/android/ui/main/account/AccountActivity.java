/*
 * Shows the user's account balances and routes the recharge, withdraw, balance-tip and title-bar
 * taps. Every onResume posts a request for the personal data. On success it stores the entity,
 * copies several fields into the UserInfo singleton and fills the three amount views.
 * initViewClick acts only once an entity has arrived, so before the first successful response none
 * of these taps does anything. Recharge and withdraw both send a user without a card to card
 * binding. Otherwise they pass card and fee data on in a Bundle, and withdraw also requires a
 * trading password.
 */
package com.brilenia.android.ui.main.account;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.entity.UserInfoEntity;
import com.brilenia.android.ui.main.persional.BankCardBindActivity;
import com.brilenia.android.ui.main.persional.ChangeTradingPasswordActivity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.TitleBarView;
import com.brilenia.android.view.dialog.PromptDialog;

public class AccountActivity extends YBaseActivity {
    private TitleBarView tbv;
    private TextView tv_balance;//可用余额
    private TextView tv_frozen;//已冻结金额
    private TextView tv_usingBonusAmount;//触发平仓预占金额
    private RelativeLayout rlayout_recharge;
    private RelativeLayout rlayout_withdraw;
    /**
     * Latest response from userInfo(); null until the first success, and overwritten by every
     * later success, including with null.
     */
    private UserInfoEntity userInfoEntity;
    private PromptDialog promptDialog;
    private TextView tv_account_yue;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView() {
        tbv=(TitleBarView)this.findViewById(R.id.tbv);
        tv_balance=(TextView)this.findViewById(R.id.tv_balance);
        tv_frozen=(TextView)this.findViewById(R.id.tv_frozen);
        tv_usingBonusAmount=(TextView)this.findViewById(R.id.tv_usingBonusAmount);
        rlayout_recharge=(RelativeLayout)this.findViewById(R.id.rlayout_recharge);
        rlayout_withdraw=(RelativeLayout)this.findViewById(R.id.rlayout_withdraw);
        tv_account_yue=(TextView)this.findViewById(R.id.tv_account_yue);
        tbv.setRightClickListener(this);
        rlayout_recharge.setOnClickListener(this);
        rlayout_withdraw.setOnClickListener(this);
        tv_account_yue.setOnClickListener(this);
        // The tip dialog is built once here and reused, so a tv_account_yue tap only has to show
        // it.
        initDialog();
    }
    private void initDialog(){
        promptDialog=new PromptDialog(this);
        // The OK button only dismisses, leaving the same dialog ready for the next tap.
        promptDialog.setOkStr("确定").setTitle("可用余额提示").setMsg("当您持有穿仓策略时，系统会预冻结部分可用余额，用于穿仓策略的结算。\n冻结可用金额=穿仓金额+10%*穿仓策略买入市值").setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes balances and card state after the user comes back
        // from recharge, withdraw or card binding.
        userInfo();
    }

    @Override
    protected void initViewClick(int id) {
        // Every id is ignored while no entity is loaded, because each branch below reads card or
        // balance data from it.
        if(userInfoEntity!=null){
            if(id==R.id.btn_right){
                setIntent(MyCapitalFlowActivity.class);
            }else if(id==R.id.tv_account_yue){
                promptDialog.show();
            }else if(id==R.id.rlayout_recharge){
                // An empty card number counts as no bound card; withdraw applies the same test.
                if(StringUtils.isEmpty(userInfoEntity.getCardNo())){//未绑卡
                    setIntent(BankCardBindActivity.class);
                }else{//已经绑卡
                    // These key strings must match what RechargeActivity reads from its bundle.
                    Bundle bundle=new Bundle();
                    bundle.putString("bankCode",userInfoEntity.getBankCode());
                    bundle.putString("bankName",userInfoEntity.getBankName());
                    bundle.putString("cardNo",userInfoEntity.getCardNo());
                    bundle.putDouble("depositFeeRatio",userInfoEntity.getDepositFeeRatio());
                    bundle.putDouble("startDepositLimit",userInfoEntity.getStartDepositLimit());
                    setIntent(RechargeActivity.class,bundle);
                }
            }else  if(id==R.id.rlayout_withdraw){
                if(StringUtils.isEmpty(userInfoEntity.getCardNo())){//未绑卡
                    setIntent(BankCardBindActivity.class);
                }else{//已经绑卡
                    // Only the value 1 counts as having a trading password; any other value opens
                    // the password screen instead of withdraw.
                    if (userInfoEntity.getIfTransPwd()==1){//设置了交易密码
                        // These key strings are the ones WithdrawActivity has to read.
                        Bundle bundle=new Bundle();
                        bundle.putString("bankCode",userInfoEntity.getBankCode());
                        bundle.putString("bankName",userInfoEntity.getBankName());
                        bundle.putString("cardNo",userInfoEntity.getCardNo());
                        bundle.putDouble("banlance",userInfoEntity.getBalance());//当前用户账户可用余额
                        bundle.putDouble("realBalance",userInfoEntity.getRealBalance());//实际用户账户余额
                        bundle.putString("withdrawFee",userInfoEntity.getWithdrawFee());//平台提现手续费
                        bundle.putString("withdrawFeeRatio",userInfoEntity.getWithdrawFeeRatio());//提现手续费率
                        setIntent(WithdrawActivity.class,bundle);
                    }else{
                        setIntent(ChangeTradingPasswordActivity.class);
                    }
                }
            }
        }
    }
    //用户信息
    public void userInfo() {
        RequestParams params = new RequestParams(1);
        ClientUtlis.post(mActivity, UrlsConfig.user_personal, params, this,
                new DialogCallback<UserInfoEntity>(this) {
                    @Override
                    public void onSuccess(UserInfoEntity userinfo, String msg) {
                        // The field is assigned before the null check, so a null result also
                        // clears the old entity and disables the taps above.
                        userInfoEntity=userinfo;
                        if (userInfoEntity != null) {
                            // Copying into the UserInfo singleton shares balance, card, frozen
                            // amount, nickname and user name with other screens.
                            UserInfo userInfo=UserInfo.getInstance();
                            userInfo.setBalance(userinfo.getBalance());
                            userInfo.setCardNo(userinfo.getCardNo());
                            userInfo.setFrozen(userinfo.getFrozen());
                            userInfo.setNickName(userinfo.getNickName());
                            userInfo.setUserName(userinfo.getUserName());
                            tv_balance.setText(StringUtils.money(userinfo.getBalance()));
                            tv_frozen.setText(StringUtils.money(userinfo.getFrozen())); /*已冻结金额*/
                            /*触发平仓预占金额*/
                            tv_usingBonusAmount.setText(StringUtils.money(userinfo.getUsingBonusAmount()));
                        }
                    }
                    @Override
                    public void onError(String msg,int code) {
                        // On error the entity and the amount views keep their previous values.
                        ToastUtils.showDisplay(msg);
                    }
                });
    }
}
