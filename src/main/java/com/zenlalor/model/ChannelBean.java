package com.zenlalor.model;

import java.io.Serializable;

/**
 * A home channel: its tab name, its type (which page shows it) and its id.
 */
public class ChannelBean implements Serializable {

    private String name;
    private int type;
    private int channelId;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getChannelId() {
        return channelId;
    }
}
