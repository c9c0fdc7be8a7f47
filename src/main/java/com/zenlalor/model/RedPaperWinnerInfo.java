package com.zenlalor.model;

import java.io.Serializable;

/**
 * One winner of a red-packet round.
 */
public class RedPaperWinnerInfo implements Serializable {

    private String nickname;
    private String portrait;
    /** In yuan, as the winners list shows it. */
    private double amount;

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public double getAmount() {
        return amount;
    }
}
