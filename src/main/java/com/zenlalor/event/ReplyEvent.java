/*
 * Pairs a like flag with a position, as LikeEvent does but without its isNotifyOnly flag, and both
 * fields are mutable.
 */
package com.zenlalor.event;

public class ReplyEvent {
    private boolean isLike;
    private int pos;

    public ReplyEvent(boolean isLike, int pos) {
        this.isLike = isLike;
        this.pos = pos;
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
}
