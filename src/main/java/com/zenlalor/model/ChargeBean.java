package com.zenlalor.model;

import java.io.Serializable;

/**
 * A top-up pack: amount to pay and the coin volume it gives.
 */
public class ChargeBean implements Serializable {

    private int id;
    private String amount;
    private String volume;

    public int getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getVolume() {
        return volume;
    }
}
