/*
 * Read-only details of one video. Unlike CommonItemBean it has no id or type of its own, and
 * lecturer and serials are full CommonItemBean objects rather than text, so their names, covers
 * and follow state are read through them.
 */
package com.zenlalor.model;

/**
 * Details of one video: its lecturer and serial, counters, the user's link to it and its price.
 */
public class VideoDetailBean {

    private String title;
    private String cover;
    private String banner;
    private String price;
    private long updatedAt;
    private StatusBean stat;
    private ShareBean share;
    /**
     * The user's state for this video itself, separate from the link inside lecturer or serials.
     */
    private LinkBean link;
    private CommonItemBean lecturer;
    private CommonItemBean serials;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getBanner() {
        return banner;
    }

    public String getPrice() {
        return price;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public StatusBean getStat() {
        return stat;
    }

    public ShareBean getShare() {
        return share;
    }

    public LinkBean getLink() {
        return link;
    }

    public CommonItemBean getLecturer() {
        return lecturer;
    }

    public CommonItemBean getSerials() {
        return serials;
    }
}
