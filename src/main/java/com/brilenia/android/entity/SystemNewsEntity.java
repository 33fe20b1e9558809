/*
 * One page of system messages: a total page count plus items with time, title and content as text.
 */
package com.brilenia.android.entity;

import java.util.List;

public class SystemNewsEntity {
    private int totalPageCount;
    /**
     * Null until set, so check it before iterating.
     */
    private List<ItemsBean> items;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Separate from StrategyDynamicsEntity.ItemsBean despite the same fields, so a list of one
     * cannot be assigned to a list of the other.
     */
    public static class ItemsBean {
        /**
         * Time is text; no date parsing is done here.
         */
        private String msgTime;
        private String title;
        private String content;

        public String getMsgTime() {
            return msgTime;
        }

        public void setMsgTime(String msgTime) {
            this.msgTime = msgTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
