package com.zenlalor.model;

import java.io.Serializable;

/**
 * One item of the server's lists: a video, lecturer or serial. id is numeric text; updatedAt is
 * in epoch seconds; stat holds the counters and link the user's follow/subscribe/purchase state.
 */
public class CommonItemBean implements Serializable {

    private String id;
    private String type;
    private String name;
    private String title;
    private String desc;
    private String intro;
    private String cover;
    private String banner;
    private String lecturer;
    private String episode;
    private String price;
    private long updatedAt;
    private StatusBean stat;
    private ShareBean share;
    private LinkBean link;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIntro() {
        return intro;
    }

    public String getCover() {
        return cover;
    }

    public String getBanner() {
        return banner;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getEpisode() {
        return episode;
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
}
