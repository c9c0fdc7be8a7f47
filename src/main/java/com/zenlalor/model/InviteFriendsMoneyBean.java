/*
 * Pairs an int day number with a money value kept as a string.
 */
package com.zenlalor.model;

public class InviteFriendsMoneyBean {
    public int day;

    public String money;
}
