package com.zenlalor.model;

import java.io.Serializable;

/**
 * Share link of an item.
 */
public class ShareBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
