/*
 * One page of earning history: a total count and items with nickname, head image, creation time,
 * earning and a log text.
 */
package com.brilenia.android.entity;

import java.math.BigDecimal;
import java.util.List;

public class UserEarningHistoryEntity {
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

    public static class ItemsBean {
        private String nickName;
        /**
         * Named headImg here, while other entities use headImage, so data mapped by property name
         * must use this spelling.
         */
        private String headImg;
        private String createTime;
        /**
         * BigDecimal keeps the exact decimal value. It is null when never set, not zero, so check
         * it before arithmetic.
         */
        private BigDecimal earning;
        /**
         * Text; nothing here parses it.
         */
        private String logs;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public BigDecimal getEarning() {
            return earning;
        }

        public void setEarning(BigDecimal earning) {
            this.earning = earning;
        }

        public String getLogs() {
            return logs;
        }

        public void setLogs(String logs) {
            this.logs = logs;
        }
    }
}
