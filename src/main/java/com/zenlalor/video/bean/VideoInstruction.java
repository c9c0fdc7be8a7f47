/*
 * Plain holder of a video page's intro data, filled and read through setters and getters with no
 * checks.
 */
package com.zenlalor.video.bean;

/**
 * The intro block of a video page: name, play count, update time (epoch seconds) and price.
 */
public class VideoInstruction {

    private String name;
    private String purchasedCount;
    /**
     * In seconds, so it needs multiplying by 1000 for Java's millisecond dates; 0 when unset.
     */
    private long updateTime;
    /**
     * Price as text, shown as given, with no currency handling.
     */
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPurchasedCount() {
        return purchasedCount;
    }

    public void setPurchasedCount(String purchasedCount) {
        this.purchasedCount = purchasedCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
