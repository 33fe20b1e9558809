/*
 * Holds the signed-in user's session ids and profile values in memory, in one instance created on
 * first use through a holder class. The uid and sid getters load from ClientConfiguration whenever
 * their field is empty, so stored ids survive a restart, while the other fields live only in
 * memory. User data can be written to ClientConfiguration as JSON.
 */
package com.brilenia.android.configure;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.entity.UserEntity;
import com.brilenia.android.ui.login.LoginActivity;
import com.brilenia.android.utils.StringUtils;

public class UserInfo {
    private String mStrUid;
    private String mStrSid;
    private int mIntOnline;
    public boolean isTradeDay;//是否为交易日
    public long mLongLoginCount;

    private String nickName; //昵称
    private String userName; //姓名
    private String cardNo;   //银行卡号

    private double frozen; //冻结金额（元）
    private double balance; //可用金额（元）

    private UserInfo() {
    }

    /**
     * The JVM initializes this holder only when getInstance first touches it, so the single
     * instance is created lazily and only once.
     */
    private static class UserInfoHolder {
        private static final UserInfo instance = new UserInfo();
    }

    public synchronized static UserInfo getInstance() {
        return UserInfoHolder.instance;
    }

    public String getmStrUid() {
        // An empty value, including one set through setmStrUid, makes the next call reload the
        // stored uid.
        if (StringUtils.isEmpty(mStrUid)) {
            mStrUid = ClientConfiguration.getInstance().getUid();
        }
        return mStrUid;
    }

    public void setmStrUid(String mStrUid) {
        this.mStrUid = mStrUid;
    }

    public String getmStrSid() {
        // Same fallback for the sid, which both inspectLoginState methods and
        // ClientConfiguration.getLoginState(Context) depend on.
        if (StringUtils.isEmpty(mStrSid)) {
            mStrSid = ClientConfiguration.getInstance().getSid();
        }
        return mStrSid;
    }

    public void setmStrSid(String mStrSid) {
        this.mStrSid = mStrSid;
    }

    public int getmIntOnline() {
        return mIntOnline;
    }

    public void setmIntOnline(int mIntOnline) {
        this.mIntOnline = mIntOnline;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public double getFrozen() {
        return frozen;
    }

    public void setFrozen(double frozen) {
        this.frozen = frozen;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void getUserInfoForLocal() {
        String jsonUser = ClientConfiguration.getInstance().getUserInfo();
        UserEntity user = JSON.parseObject(jsonUser, UserEntity.class);
    }

    public void setUserInfoToLocal(UserEntity user) {
        // Serialized with fastjson, then encrypted and committed by
        // ClientConfiguration.setUserInfo.
        ClientConfiguration.getInstance().setUserInfo(JSON.toJSONString(user));
    }

    public boolean inspectLoginState(Context mContext) {
        boolean booLoginState = false;
        // Same rule as ClientConfiguration.inspectLoginState: a missing sid opens LoginActivity
        // and returns false.
        if (!StringUtils.isEmpty(getmStrSid())) {
            booLoginState = true;
        } else {
            mContext.startActivity(new Intent(mContext,
                    LoginActivity.class));
        }
        return booLoginState;
    }


}
