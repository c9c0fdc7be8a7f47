package com.zenlalor.model;

import java.io.Serializable;

/**
 * An article comment: who wrote it (nickname, portrait), the text and when.
 */
public class CommentBean implements Serializable {

    private String nickname;
    private String portrait;
    private String content;
    private String createTime;

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
