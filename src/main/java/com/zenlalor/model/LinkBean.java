package com.zenlalor.model;

import java.io.Serializable;

/**
 * The user's relation to a CommonItemBean: follow is 1 when followed; subscribe and purchase are
 * expiry times in epoch seconds (0 when never bought).
 */
public class LinkBean implements Serializable {

    private int follow;
    private long subscribe;
    private long purchase;

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public long getSubscribe() {
        return subscribe;
    }

    public long getPurchase() {
        return purchase;
    }
}
