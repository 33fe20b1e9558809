/*
 * Invite page data: invite link, nickname, head image, vcType, level and level name, invite count,
 * earnings and a user property, with getter/setter pairs.
 */
package com.brilenia.android.entity;

public class QrInviteEntity {
    private String qrCode;//邀请链接
    private String nickName;
    private String headImage;
    /**
     * Compared as text. Values other than the two listed are not rejected here.
     */
    private String vcType;//GOLD / SILVER
    private String level;
    private String levelName;
    /**
     * The only numeric field; it reads 0 when never set.
     */
    private int inviteNum;
    /**
     * Text, so the value is kept as received, with no rounding.
     */
    private String myEarning;
    private String userProperty;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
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

    public String getVcType() {
        return vcType;
    }

    public void setVcType(String vcType) {
        this.vcType = vcType;
    }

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

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getMyEarning() {
        return myEarning;
    }

    public void setMyEarning(String myEarning) {
        this.myEarning = myEarning;
    }

    public String getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(String userProperty) {
        this.userProperty = userProperty;
    }
}
