package com.zenlalor.model;

/**
 * Where a video plays from.
 */
public class VideoPlayInfo {

    private String url;

    public String getUrl() {
        return url;
    }
}
