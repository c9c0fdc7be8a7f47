package com.zenlalor.video.bean;

/**
 * A section header of the video page (series, related videos).
 */
public class Category {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
