/*
 * One page of fans: a total count and a list of items, each with a phone, a head image address and
 * a profit amount as text.
 */
package com.brilenia.android.entity;

import java.util.List;

public class FansListEntity {
    /**
     * An int kept apart from items, so it need not equal items.size(). It reads 0 when never set.
     */
    private int totalCount;
    private List<ItemsBean> items;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested class, so entries can be created without a FansListEntity instance.
     */
    public static class ItemsBean {
        private String phone;
        private String headImage;
        /**
         * Text instead of a number, so the value is kept exactly as received, with no rounding.
         */
        private String profitAmount;//跟盘收益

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

        public String getProfitAmount() {
            return profitAmount;
        }

        public void setProfitAmount(String profitAmount) {
            this.profitAmount = profitAmount;
        }
    }
}
