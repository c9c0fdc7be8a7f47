package com.zenlalor.model;

/**
 * The VIP plan answer: data holds the plan prices.
 */
public class SubscribeBean {

    private SubscribeInfo data;

    public SubscribeInfo getData() {
        return data;
    }
}
