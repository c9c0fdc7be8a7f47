/*
 * Records a user's sign-in state: a record id, the user id, the count of consecutive days, the
 * last sign-in day, and coin and money totals alongside the amounts from the latest sign-in. Every
 * field is read and written on its own through a getter and setter.
 */
package com.zenlalor.model;

public class SignInBean {

    private int signInInfoId;
    private int userId;
    /**
     * An unset bean reads as a zero-day streak, since int fields default to 0.
     */
    private int continueDay;
    /**
     * Kept as a string with no date parsing or format check; it reads as null until set.
     */
    private String lastSignInDay;
    /**
     * Total and last rewards are set independently, so nothing here keeps a total at least as
     * large as the matching last value.
     */
    private int totalRewardCoin;
    private int totalRewardMoney;
    private int lastRewardCoin;
    private int lastRewardMoney;

    public int getSignInInfoId() {
        return signInInfoId;
    }

    public void setSignInInfoId(int signInInfoId) {
        this.signInInfoId = signInInfoId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getContinueDay() {
        return continueDay;
    }

    public void setContinueDay(int continueDay) {
        this.continueDay = continueDay;
    }

    public String getLastSignInDay() {
        return lastSignInDay;
    }

    public void setLastSignInDay(String lastSignInDay) {
        this.lastSignInDay = lastSignInDay;
    }

    public int getTotalRewardCoin() {
        return totalRewardCoin;
    }

    public void setTotalRewardCoin(int totalRewardCoin) {
        this.totalRewardCoin = totalRewardCoin;
    }

    public int getTotalRewardMoney() {
        return totalRewardMoney;
    }

    public void setTotalRewardMoney(int totalRewardMoney) {
        this.totalRewardMoney = totalRewardMoney;
    }

    public int getLastRewardCoin() {
        return lastRewardCoin;
    }

    public void setLastRewardCoin(int lastRewardCoin) {
        this.lastRewardCoin = lastRewardCoin;
    }

    public int getLastRewardMoney() {
        return lastRewardMoney;
    }

    public void setLastRewardMoney(int lastRewardMoney) {
        this.lastRewardMoney = lastRewardMoney;
    }
}
