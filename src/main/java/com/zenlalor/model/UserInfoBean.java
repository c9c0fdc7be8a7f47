/*
 * Read-only user-center values filled from the server. Unlike coin, money needs dividing by 100
 * before it reads as yuan; for example, 1250 is 12.50.
 */
package com.zenlalor.model;

/**
 * User-center summary; money is in cents.
 */
public class UserInfoBean {

    private String nickname;
    private String portrait;
    private int coin;
    private int readTime;
    private int money;
    private String inviteCode;

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getCoin() {
        return coin;
    }

    public int getReadTime() {
        return readTime;
    }

    public int getMoney() {
        return money;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
