/*
 * Banner list data: a list of entries, each with an image address, a jump type, a jump target and
 * a login flag, all as text.
 */
package com.brilenia.android.entity;

import java.util.List;

public class BannerListEntity {
    /**
     * Null until set, so a missing list and an empty list are different states for callers.
     */
    private List<BannerListBean> bannerList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Static nested class, so an entry can be created without an outer instance, which bean
     * mappers need.
     */
    public static class BannerListBean {
        private String imageLink;//图片地址
        private String jumpType;//native / h5
        private String jumpLink;
        /**
         * A string flag, compared as text instead of being parsed as a boolean.
         */
        private String isLogin;//"1"：需要登录

        public String getImageLink() {
            return imageLink;
        }

        public void setImageLink(String imageLink) {
            this.imageLink = imageLink;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }

        public String getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(String isLogin) {
            this.isLogin = isLogin;
        }
    }
}
