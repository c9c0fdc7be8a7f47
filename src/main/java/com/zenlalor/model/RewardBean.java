/*
 * Carries one reward result: an amount with an int amount type, a message, a reward code and a
 * reward type, each behind a getter and setter. The int codes are stored as given; nothing here
 * maps them to meanings, so code that reads the bean must know which values to expect, and an
 * unset field reads as 0.
 */
package com.zenlalor.model;

import java.io.Serializable;

public class RewardBean implements Serializable {

    private int amount;
    private int amountType;
    private String message;
    private int rewardCode;
    private int rewardType;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmountType() {
        return amountType;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRewardCode() {
        return rewardCode;
    }

    public void setRewardCode(int rewardCode) {
        this.rewardCode = rewardCode;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }
}
