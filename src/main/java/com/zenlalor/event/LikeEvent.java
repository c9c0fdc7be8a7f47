/*
 * Carries a like state and a list position, plus an isNotifyOnly flag chosen by whoever posts it,
 * and all three are mutable.
 */
package com.zenlalor.event;

public class LikeEvent {
    private boolean isLike;
    private int pos;
    private boolean isNotifyOnly;

    /**
     * Defaults isNotifyOnly to false by delegating to the three-argument constructor.
     */
    public LikeEvent(boolean isLike, int pos) {
        this(isLike, pos, false);
    }

    public LikeEvent(boolean isLike, int pos, boolean isNotifyOnly) {
        this.isLike = isLike;
        this.pos = pos;
        this.isNotifyOnly = isNotifyOnly;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isNotifyOnly() {
        return isNotifyOnly;
    }

    public void setNotifyOnly(boolean notifyOnly) {
        isNotifyOnly = notifyOnly;
    }

}
