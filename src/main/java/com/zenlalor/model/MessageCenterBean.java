/*
 * Holds one message's title, body and creation time, all as text and read-only; being
 * Serializable, it can travel in a Bundle or Intent.
 */
package com.zenlalor.model;

import java.io.Serializable;

/**
 * One message of the message center.
 */
public class MessageCenterBean implements Serializable {

    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
