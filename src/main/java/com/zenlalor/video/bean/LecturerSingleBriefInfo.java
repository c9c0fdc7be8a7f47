/*
 * Plain holder of one lecturer's row data, set field by field through setters and read by its
 * view; nothing here checks or converts the values.
 */
package com.zenlalor.video.bean;

/**
 * The lecturer row of a video page: id, photo, name, follower count, summary and follow state.
 */
public class LecturerSingleBriefInfo {

    private int id;
    private String photoUrl;
    private String name;
    /**
     * Kept as text, so it is shown as given, with no number handling.
     */
    private String followedCount;
    private String summary;
    /**
     * Defaults to false until set, so an unset row reads as not followed.
     */
    private boolean followed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(String followedCount) {
        this.followedCount = followedCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
