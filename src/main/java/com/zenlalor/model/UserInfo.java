package com.zenlalor.model;

/**
 * The logged-in user: token/session identify the login, balance is the coin balance as text and vip
 * the VIP expiry in epoch seconds.
 */
public class UserInfo {

    private String token;
    private String session;
    private String account;
    private String avatar;
    private String balance;
    private int vip;

    public String getToken() {
        return token;
    }

    public String getSession() {
        return session;
    }

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBalance() {
        return balance;
    }

    public int getVip() {
        return vip;
    }
}
