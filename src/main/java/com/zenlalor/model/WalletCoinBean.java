/*
 * Read-only wallet record that carries both coin and money, with category deciding which one
 * applies. For example, category 1 with coin 50 is a 50-coin entry, while any other category with
 * money 150 is 1.50 yuan.
 */
package com.zenlalor.model;

import java.io.Serializable;

/**
 * One wallet record: category 1 is coins, otherwise money in cents.
 */
public class WalletCoinBean implements Serializable {

    private String title;
    private String description;
    private int type;
    private int category;
    private String createTime;
    private int coin;
    private int money;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCoin() {
        return coin;
    }

    public int getMoney() {
        return money;
    }
}
