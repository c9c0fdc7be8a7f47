package com.zenlalor.video.bean;

/**
 * The comments header of the video page, with the formatted comment count.
 */
public class CommentsCategory {

    private String commentsCount;

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }
}
