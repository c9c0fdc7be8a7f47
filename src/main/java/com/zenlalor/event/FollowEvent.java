/*
 * Holds a follow state change for one lecturer id: whether it is now followed and which id it
 * concerns, both mutable through setters.
 */
package com.zenlalor.event;

public class FollowEvent {
    private boolean isFollow;
    private String lecturerId;

    public FollowEvent(boolean isFollow, String lecturerId) {
        this.isFollow = isFollow;
        this.lecturerId = lecturerId;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }
}
