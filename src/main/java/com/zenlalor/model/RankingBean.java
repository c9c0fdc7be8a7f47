/*
 * Read-only ranking row: the user id as text, plus friend count and coin total as whole numbers
 * with no setters.
 */
package com.zenlalor.model;

import java.io.Serializable;

/**
 * One row of the income ranking.
 */
public class RankingBean implements Serializable {

    private String userId;
    private int friendNum;
    private int totalCoin;

    public String getUserId() {
        return userId;
    }

    public int getFriendNum() {
        return friendNum;
    }

    public int getTotalCoin() {
        return totalCoin;
    }
}
