/*
 * Minimal follower data: a phone and a head image address, both as text, with getter/setter pairs.
 */
package com.brilenia.android.entity;

public class SubscribeUserEntity {
    private String phone;
    private String headImage;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
