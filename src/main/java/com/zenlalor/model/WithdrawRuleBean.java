package com.zenlalor.model;

import java.io.Serializable;

/**
 * One withdrawal option: amount and money in cents.
 */
public class WithdrawRuleBean implements Serializable {

    private int amount;
    private int money;

    public int getAmount() {
        return amount;
    }

    public int getMoney() {
        return money;
    }
}
