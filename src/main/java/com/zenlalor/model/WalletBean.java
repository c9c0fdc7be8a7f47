/*
 * Holds a wallet snapshot as int counters: an account id, current coin and money balances, today's
 * and total figures for each, and an exchange rate. Each field is set and read on its own; nothing
 * here converts coins to money with exchangeRate or keeps today's values within the totals.
 */
package com.zenlalor.model;

public class WalletBean {

    private int accountId;
    /**
     * Amounts are ints, so any decimal display must be produced by whoever reads them; unset
     * fields read as 0.
     */
    private int coin;
    private int exchangeRate;
    private int money;
    private int todayCoin;
    private int todayMoney;
    private int totalCoin;
    private int totalMoney;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getTodayCoin() {
        return todayCoin;
    }

    public void setTodayCoin(int todayCoin) {
        this.todayCoin = todayCoin;
    }

    public int getTodayMoney() {
        return todayMoney;
    }

    public void setTodayMoney(int todayMoney) {
        this.todayMoney = todayMoney;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(int totalCoin) {
        this.totalCoin = totalCoin;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }
}
