/*
 * Plain holder of a lecturer's counters as display text plus the raw follower count, filled and
 * read through setters and getters with no checks.
 */
package com.zenlalor.video.bean;

/**
 * The lecturer's counters and details on a video page; followNumInt is the raw follower
 * count that followNum displays.
 */
public class LecturerSingleDetailedInfo {

    /**
     * The counters are strings and are shown as given.
     */
    private String articleNum;
    private String videoNum;
    private String followNum;
    /**
     * The one counter kept as a number, so arithmetic can be done on it; nothing here keeps it in
     * step with followNum, so a caller that changes one must set the other.
     */
    private int followNumInt;
    private String purchaseNum;
    private String details;

    public String getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(String articleNum) {
        this.articleNum = articleNum;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public int getFollowNumInt() {
        return followNumInt;
    }

    public void setFollowNumInt(int followNumInt) {
        this.followNumInt = followNumInt;
    }

    public String getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(String purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
