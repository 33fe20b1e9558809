/*
 * Notice list data: a list of entries, each with a title and content as text.
 */
package com.brilenia.android.entity;

import java.util.List;

public class NoticeEntity {
    /**
     * Null until set, so check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so a mapper can create entries without a NoticeEntity instance.
     */
    public static class ListBean {
        private String title;
        private String content;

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
