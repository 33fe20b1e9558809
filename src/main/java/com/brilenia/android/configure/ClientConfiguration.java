/*
 * Keeps the app's lasting settings and login data in one private SharedPreferences file, reached
 * through a singleton created on first use. The private constructor loads that file into a static
 * field, and getInstance then makes one static editor that every setter shares; each setter puts a
 * value and commits at once, while getters read straight from the preferences. Credentials, ids,
 * login state and user info pass through ConcealUtils on the way in and out, while the other
 * values are stored as given. The login checks ask UserInfo for the sid, and UserInfo falls back
 * to the sid stored here.
 */
package com.brilenia.android.configure;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.app.MyApplication;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.ui.login.LoginActivity;
import com.brilenia.android.utils.ConcealUtils;
import com.brilenia.android.utils.StringUtils;

import java.util.Calendar;
import java.util.List;

public class ClientConfiguration {
    /**
     * One editor shared by every setter; each setter commits right after its put, so no batch of
     * changes is left pending between calls.
     */
    private static SharedPreferences.Editor editor = null;
    /**
     * Static even though the private constructor assigns it, because getInstance reads it right
     * after construction to create the editor.
     */
    private static volatile SharedPreferences mSharedPreferences = null;
    private static volatile ClientConfiguration clientConfiguration;

    /**
     * SharedPreferences名称
     */
    public static final String PREFERENCE_NAME = "DDJConfig";

    /**
     * Preference keys; changing a key's text leaves any value already saved under the old text
     * unreachable.
     */
    private String SHARED_LOGIN_ACCOUNT = "shared_login_account";
    private String SHARED_LOGIN_PASSWORD = "shared_login_password";

    private String SHARED_SID = "shared_sid";
    private String SHARED_UID = "shared_uid";

    private String SHARED_LOGIN_STATE = "shared_login_state";
    private String SHARED_GUIDEPAGE = "shared_guidepage";

    private String SHARED_RISK_WARNING = "shared_risk_warning";

    private String SHARED_VERSION = "shared_version";

    private String SHARED_USERINFO = "shared_userinfo";

    private String REMIND_THISDAY = "remind_thisday";

    private String MsgPullPeriod = "msg_pull_period";

    /**
     * Holds the last value read by getDisplayEcosphere; setDisplayEcosphere writes only to the
     * preferences and does not update this field.
     */
    private Boolean isDisplayEcosphere = false;

    private String SHARED_CHECK = "isCheck";

    private ClientConfiguration() {
        mSharedPreferences = MyApplication.getAppContext().getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public Boolean getDisplayEcosphere() {
        isDisplayEcosphere = mSharedPreferences.getBoolean(SHARED_IS_DISPLAY_ECOSPHERE, false);
        return isDisplayEcosphere;
    }

    public void setDisplayEcosphere(Boolean displayEcosphere) {
        editor.putBoolean(SHARED_IS_DISPLAY_ECOSPHERE, displayEcosphere);
        editor.commit();
    }

    /**
     * Declared below the methods that use it, which is harmless: instance field initializers run
     * before the constructor body, so the key is set before any method can be called.
     */
    private String SHARED_IS_DISPLAY_ECOSPHERE = "isDisplayEcosphere";

    /**
     * ClientConfiguration实例
     */
    public static ClientConfiguration getInstance() {
        // The editor is created before the instance is published, so a caller that gets a
        // non-null instance always finds a non-null editor.
        if (clientConfiguration == null) {
            synchronized (ClientConfiguration.class) {
                if (clientConfiguration == null) {
                    ClientConfiguration instance = new ClientConfiguration();
                    editor = mSharedPreferences.edit();
                    clientConfiguration = instance;
                }
            }
        }
        return clientConfiguration;
    }

    public int getMsgPullPeriod() {
        // Returns 300 when no value has been stored yet.
        return mSharedPreferences.getInt(MsgPullPeriod, 300);
    }

    public void setMsgPullPeriod(int msgPullPeriod) {
        editor.putInt(MsgPullPeriod, msgPullPeriod);
        editor.commit();
    }

    /**
     * 设置登陆帐号
     *
     * @param account
     */
    public void setLoginAccount(String account) {
        // Stored encrypted; getLoginAccount reverses it with ConcealUtils.decrypt.
        editor.putString(SHARED_LOGIN_ACCOUNT, ConcealUtils.encrypt(account));
        editor.commit();
    }

    /**
     * 获取登陆帐号
     *
     * @return
     */
    public String getLoginAccount() {
        String account = mSharedPreferences.getString(SHARED_LOGIN_ACCOUNT, "");
        // There is no empty check here, unlike getLoginPassword, so when no account is stored the
        // empty default is passed to decrypt.
        account = ConcealUtils.decrypt(account);
        return account;
    }

    /**
     * 设置登陆密码
     *
     * @param password
     */
    public void setLoginPassword(String password) {
        editor.putString(SHARED_LOGIN_PASSWORD, ConcealUtils.encrypt(password));
        editor.commit();
    }

    /**
     * 获取登陆密码
     *
     * @return
     */
    public String getLoginPassword() {
        String pwd = mSharedPreferences.getString(SHARED_LOGIN_PASSWORD, "");
        // Skips decrypt when nothing is stored, so an unset password comes back as the empty
        // default.
        if (!StringUtils.isEmpty(pwd))
            pwd = ConcealUtils.decrypt(pwd);
        return pwd;
    }

    /**
     * 设置sid
     *
     * @param sid
     */
    public void setSid(String sid) {
        editor.putString(SHARED_SID, ConcealUtils.encrypt(sid));
        editor.commit();
    }

    /**
     * 获取sid
     *
     * @return
     */
    public String getSid() {
        String sid = mSharedPreferences.getString(SHARED_SID, "");
        if (!StringUtils.isEmpty(sid))
            sid = ConcealUtils.decrypt(sid);
        return sid;
    }

    /**
     * 设置uid
     *
     * @param uid
     */
    public void setUid(String uid) {
        editor.putString(SHARED_UID, ConcealUtils.encrypt(uid));
        editor.commit();
    }

    /**
     * 获取uid
     *
     * @return
     */
    public String getUid() {
        String uid = mSharedPreferences.getString(SHARED_UID, "");
        if (!StringUtils.isEmpty(uid))
            uid = ConcealUtils.decrypt(uid);
        return uid;
    }

    /**
     * 设置登陆状态(密钥)
     *
     * @param password
     */
    public void setLoginState(String password) {
        // Written encrypted under the login-state key; getLoginState(Context) does not read this
        // value and checks the sid instead.
        editor.putString(SHARED_LOGIN_STATE, ConcealUtils.encrypt(password));
        editor.commit();
    }

    /**
     * 获取登陆状态(密钥)
     *
     * @return
     */
    public String getLoginState() {
        String pwd = mSharedPreferences.getString(SHARED_LOGIN_STATE, "");
        if (!StringUtils.isEmpty(pwd))
            pwd = ConcealUtils.decrypt(pwd);
        return pwd;
    }


    /**
     * 设置是否显示新手引导：
     *
     * @param IsShowGuidePage
     */
    public void setSeenGuidePage(boolean IsShowGuidePage) {
        // getSeenGuidePage reads false when this has never been set.
        editor.putBoolean(SHARED_GUIDEPAGE, IsShowGuidePage);
        editor.commit();
    }

    /**
     * 获得新手引导状态
     *
     * @return
     */
    public boolean getSeenGuidePage() {

        return mSharedPreferences.getBoolean(SHARED_GUIDEPAGE,
                false);
    }


    //========风险提示===================

    public void setShowRiskWarning(String uid) {
        // Kept as plain text, unlike the uid that setUid encrypts.
        editor.putString(SHARED_RISK_WARNING, uid);
        editor.commit();
    }

    public String getShowRiskWarning() {
        return mSharedPreferences.getString(SHARED_RISK_WARNING,
                "");
    }


    //=========版本号=====================
    public void setVersion(String version) {
        editor.putString(SHARED_VERSION, version);
        editor.commit();
    }

    public String getVersion() {
        // Falls back to "1.0.0" when no version has been saved.
        return mSharedPreferences.getString(SHARED_VERSION, "1.0.0");
    }
    //===========用戶資料=================

    public void setUserInfo(String account) {
        // Takes JSON text, as written by UserInfo.setUserInfoToLocal, and stores it encrypted.
        editor.putString(SHARED_USERINFO, ConcealUtils.encrypt(account));
        editor.commit();
    }

    public String getUserInfo() {
        String account = mSharedPreferences.getString(SHARED_USERINFO, "");
        account = ConcealUtils.decrypt(account);
        return account;
    }


    //=========storageKey====================
    public void setStockHistory(List<StockEntity> stockcodes) {
        // The key is the current uid plus a fixed suffix, so each uid keeps its own list; when no
        // uid is known the key is the suffix alone.
        editor.putString(UserInfo.getInstance().getmStrUid() + "ddy", JSON.toJSONString(stockcodes));
        editor.commit();
    }

    public List<StockEntity> getStockHistory() {
        // Reads under the same per-uid key that setStockHistory writes, and fastjson turns the
        // JSON array back into StockEntity objects.
        String stockJson = mSharedPreferences.getString(UserInfo.getInstance().getmStrUid() + "ddy", "");
        return JSON.parseArray(stockJson, StockEntity.class);
    }

    public boolean inspectLoginState(Context mContext) {
        boolean booLoginState = false;
        // UserInfo.getmStrSid falls back to the stored sid, so a sid saved by setSid counts as
        // logged in even before it is set in memory.
        if (!StringUtils.isEmpty(UserInfo.getInstance().getmStrSid())) {
            booLoginState = true;
        } else {
            // Opens the login screen as a side effect, and the method still returns false.
            mContext.startActivity(new Intent(mContext,
                    LoginActivity.class));
        }
        return booLoginState;
    }

    public boolean getLoginState(Context mContext) {
        // The Context is unused; this only reports whether a sid is known and never opens the
        // login screen.
        return !StringUtils.isEmpty(UserInfo.getInstance().getmStrSid());
    }


    public boolean isShowThisDay() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);              //获取年份
        // Calendar.MONTH is zero-based, so January contributes 0.
        int month = calendar.get(Calendar.MONTH);            //获取月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String day_today = mSharedPreferences.getString(REMIND_THISDAY,"");
        // The stamp is the numbers run together: month index 2 and day 5 append "25" to the year
        // digits, the same text setRemindDay writes. The first call on a given day records the
        // stamp and returns true, and later calls that day return false.
        if(!StringUtils.isEmpty(day_today) && day_today.equals("" + year + month + day))
            return false;
        else {
            setRemindDay();
            return true;
        }
    }

    public void setRemindDay() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);              //获取年份
        int month = calendar.get(Calendar.MONTH);            //获取月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Must build the same text as the comparison in isShowThisDay; both join year, zero-based
        // month and day with no separators.
        String day_today = year + "" + month + day;
        editor.putString(REMIND_THISDAY,day_today );
        editor.commit();
    }

    public boolean getVersionFlag(Context mContext) {
        // Only the exact text "1" gives true; the "-1" default and any other stored value give
        // false, and the Context is ignored.
        String checkState =  mSharedPreferences.getString(SHARED_CHECK, "-1");
        if("1".equals(checkState))
            return  true;
        else
            return  false;
    }

    public void setVersionFlag(String checkSate) {
        editor.putString(SHARED_CHECK, checkSate);
        editor.commit();
    }
}
