/*
 * Holds a video comment or reply, with its writer in the nested User. likeCount, like and
 * replyCount are the only fields with setters, so a shown comment's counters and liked state can
 * be updated in place.
 */
package com.zenlalor.model.comments;

import java.io.Serializable;

/**
 * A video comment or a reply: like is 1 when the user liked it; createdAt is in epoch seconds.
 */
public class CommentsBean implements Serializable {

    private int id;
    private String content;
    private long createdAt;
    private int likeCount;
    private int like;
    private int replyCount;
    private User user;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLike() {
        return like;
    }

    /**
     * Independent of setLikeCount: changing one leaves the other as it was. Keeping like and
     * likeCount in step, for example 1 and 5 becoming 0 and 4, is the caller's job.
     */
    public void setLike(int like) {
        this.like = like;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public User getUser() {
        return user;
    }

    /**
     * Who wrote the comment.
     */
    public static class User implements Serializable {

        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }
}
