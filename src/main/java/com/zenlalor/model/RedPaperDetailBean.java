package com.zenlalor.model;

/**
 * The current red-packet round: its id, pool amount in cents, packet count and whether the user
 * can still grab.
 */
public class RedPaperDetailBean {

    private int grabRedPackageId;
    private int amount;
    private int num;
    private boolean canGrab;

    public int getGrabRedPackageId() {
        return grabRedPackageId;
    }

    public int getAmount() {
        return amount;
    }

    public int getNum() {
        return num;
    }

    public boolean isCanGrab() {
        return canGrab;
    }
}
