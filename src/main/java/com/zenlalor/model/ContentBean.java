/*
 * Holds one content item exactly as the server sends it; every field is read-only except collect,
 * which setCollect changes in place. Being Serializable, an instance can be put into a Bundle or
 * Intent.
 */
package com.zenlalor.model;

import java.io.Serializable;

/**
 * An article or short/long video of a channel feed, a favourite or a comment row. cover holds the
 * image URLs; showType picks the feed row layout; commentNum may be null.
 */
public class ContentBean implements Serializable {

    private int articleId;
    /**
     * Null unless set from the server's data; check it and its length before reading an element.
     */
    private String[] cover;
    private String title;
    private String author;
    private String description;
    private String summary;
    private String content;
    private String nickname;
    private String publishTime;
    private String createTime;
    private String videoUrl;
    private int isTop;
    private int showType;
    private int praiseNum;
    /**
     * Boxed, unlike praiseNum, so an absent count stays null; unboxing it into an int without a
     * null check throws NullPointerException.
     */
    private Integer commentNum;
    private boolean collect;

    public int getArticleId() {
        return articleId;
    }

    public String[] getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getShowType() {
        return showType;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public boolean isCollect() {
        return collect;
    }

    /**
     * The only mutator: it flips the favourite flag on this object alone, so every row holding the
     * same instance sees the change.
     */
    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
