/*
 * Carries one user's account snapshot: login identity and profile, the bound bank card, balances
 * and fee settings, several server flags and an optional nested pop-up message. It is a plain
 * mutable bean with one getter and one setter per field and no logic, so nothing here checks that
 * balance, realBalance and frozen agree or that the flags hold their listed values. Unset fields
 * keep Java defaults: numbers read 0 and objects null. An unset ifTransPwd therefore reads 0,
 * which is not the value 1 that marks a set trade password.
 */
package com.brilenia.android.entity;

public class UserInfoEntity {
    private String userName;//手机号
    private String nickName;
    private String headImage;
    private String cardNo;//银行卡号，空为未绑卡
    private String bankCode;
    private String bankName;
    /**
     * The money and rate fields from here to startDepositLimit are doubles, so amounts carry
     * binary floating-point rounding; exact sums or equality checks need rounding or BigDecimal on
     * the caller's side.
     */
    private double balance;//可用余额（元）
    private double realBalance;//实际余额
    private double frozen;//冻结金额
    private double usingBonusAmount;//使用中的红包金额
    private double depositFeeRatio;//充值手续费率（%）
    private double startDepositLimit;//最低充值金额
    /**
     * Unlike the deposit fee fields above, both withdrawal fee values are kept as Strings, so a
     * caller must parse them before any arithmetic and handle null when they were never set.
     */
    private String withdrawFee;//提现手续费
    private String withdrawFeeRatio;//提现手续费率
    private int ifTransPwd;//1：已设置交易密码
    /**
     * The three flags below are Strings and carry meaning only through exact text matches such as
     * "-1" or "1"; any other value, null included, falls outside the listed cases.
     */
    private String isDisplayEcosphere;//"-1"：不显示生态圈
    private String isOpenVC;//"1"：弹出金卡升级
    private String isUpgradeLevel;//"1"：已升级
    /**
     * Nested pop-up data; null until set, so readers must check it before using its level or
     * content.
     */
    private OpenWindowMsgBean openWindowMsg;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getRealBalance() {
        return realBalance;
    }

    public void setRealBalance(double realBalance) {
        this.realBalance = realBalance;
    }

    public double getFrozen() {
        return frozen;
    }

    public void setFrozen(double frozen) {
        this.frozen = frozen;
    }

    public double getUsingBonusAmount() {
        return usingBonusAmount;
    }

    public void setUsingBonusAmount(double usingBonusAmount) {
        this.usingBonusAmount = usingBonusAmount;
    }

    public double getDepositFeeRatio() {
        return depositFeeRatio;
    }

    public void setDepositFeeRatio(double depositFeeRatio) {
        this.depositFeeRatio = depositFeeRatio;
    }

    public double getStartDepositLimit() {
        return startDepositLimit;
    }

    public void setStartDepositLimit(double startDepositLimit) {
        this.startDepositLimit = startDepositLimit;
    }

    public String getWithdrawFee() {
        return withdrawFee;
    }

    public void setWithdrawFee(String withdrawFee) {
        this.withdrawFee = withdrawFee;
    }

    public String getWithdrawFeeRatio() {
        return withdrawFeeRatio;
    }

    public void setWithdrawFeeRatio(String withdrawFeeRatio) {
        this.withdrawFeeRatio = withdrawFeeRatio;
    }

    public int getIfTransPwd() {
        return ifTransPwd;
    }

    public void setIfTransPwd(int ifTransPwd) {
        this.ifTransPwd = ifTransPwd;
    }

    public String getIsDisplayEcosphere() {
        return isDisplayEcosphere;
    }

    public void setIsDisplayEcosphere(String isDisplayEcosphere) {
        this.isDisplayEcosphere = isDisplayEcosphere;
    }

    public String getIsOpenVC() {
        return isOpenVC;
    }

    public void setIsOpenVC(String isOpenVC) {
        this.isOpenVC = isOpenVC;
    }

    public String getIsUpgradeLevel() {
        return isUpgradeLevel;
    }

    public void setIsUpgradeLevel(String isUpgradeLevel) {
        this.isUpgradeLevel = isUpgradeLevel;
    }

    public OpenWindowMsgBean getOpenWindowMsg() {
        return openWindowMsg;
    }

    public void setOpenWindowMsg(OpenWindowMsgBean openWindowMsg) {
        this.openWindowMsg = openWindowMsg;
    }

    /**
     * Static nested, so it can be created without a UserInfoEntity instance; it holds the level,
     * level name and text of one pop-up, all as Strings.
     */
    public static class OpenWindowMsgBean {
        private String level;
        private String levelName;
        private String content;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
