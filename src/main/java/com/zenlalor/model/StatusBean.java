/*
 * Stores int counters for content statistics and hands most of them out as display strings. Each
 * string getter passes its counter through formatNumber, which leaves values under 10000 as plain
 * digits and shortens larger ones to a one-decimal count of ten-thousands followed by 万. Comment
 * and follow also have int getters for their raw values, and view is returned only as an int.
 * Setters store the value as given, and toString prints the raw ints, not the formatted text.
 */
package com.zenlalor.model;

import java.text.DecimalFormat;

public class StatusBean implements java.io.Serializable {
    private int articleCount;
    private int collect;
    private int comment;
    private int follow;
    private int like;
    private int play;
    private int playing;
    private int purchase;
    private int subscribe;
    private int videoCount;
    private int view;

    public String getArticleCount() {
        return formatNumber(articleCount);
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public String getCollect() {
        return formatNumber(collect);
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getComment() {
        return formatNumber(comment);
    }

    /**
     * Raw comment count, for arithmetic or comparisons that the formatted getComment string cannot
     * serve.
     */
    public int getCommentsNum(){
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getFollow() {
        return formatNumber(follow);
    }

    /**
     * Raw follow count, kept alongside the formatted getFollow.
     */
    public int getFollowNum(){
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getLike() {
        return formatNumber(like);
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getPlay() {
        return formatNumber(play);
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public String getPlaying() {
        return formatNumber(playing);
    }

    public void setPlaying(int playing) {
        this.playing = playing;
    }

    public String getPurchase() {
        return formatNumber(purchase);
    }

    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public String getSubscribe() {
        return formatNumber(subscribe);
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public String getVideoCount() {
        return formatNumber(videoCount);
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * Unlike the other counters, view comes back as a raw int without formatting.
     */
    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }


    /**
     * Example: 9999 returns 9999 unchanged; 12345 becomes 1.2345, which the pattern prints as
     * 1.2万; 10000 prints 1.0万 because the pattern always keeps one fraction digit. Any negative
     * value is below 10000, so it prints as plain digits.
     */
    private String formatNumber(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        } else {
            // Built fresh on each call, so no formatter instance is shared between calls; its
            // decimal separator follows the default locale.
            DecimalFormat fnum = new DecimalFormat("##0.0");
            return fnum.format(number / 10000d) + "万";
        }
    }

    @Override
    public String toString() {
        return "StatusBean{" +
                "articleCount=" + articleCount +
                ", collect=" + collect +
                ", comment=" + comment +
                ", follow=" + follow +
                ", like=" + like +
                ", play=" + play +
                ", playing=" + playing +
                ", purchase=" + purchase +
                ", subscribe=" + subscribe +
                ", videoCount=" + videoCount +
                ", view=" + view +
                '}';
    }
}
