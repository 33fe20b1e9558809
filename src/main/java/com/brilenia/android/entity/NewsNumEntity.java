/*
 * Holds seven int message counters with plain get/set access, each 0 until set. totalCount is a
 * field of its own, not computed from the other six, so it can disagree with their sum.
 */
package com.brilenia.android.entity;

public class NewsNumEntity {
    /**
     * A plain int, so it is never null; 0 may mean either unset or none.
     */
    private int commentCount;
    private int praiseCount;
    private int strategyCount;
    private int subCount;
    private int subDynamicCount;
    private int systemCount;
    /**
     * Set on its own: if three other counts are 2, 3 and 0, this still reads whatever was last set
     * rather than 5.
     */
    private int totalCount;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getStrategyCount() {
        return strategyCount;
    }

    public void setStrategyCount(int strategyCount) {
        this.strategyCount = strategyCount;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getSubDynamicCount() {
        return subDynamicCount;
    }

    public void setSubDynamicCount(int subDynamicCount) {
        this.subDynamicCount = subDynamicCount;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(int systemCount) {
        this.systemCount = systemCount;
    }

    /**
     * Returns the stored total, never a fresh sum.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
