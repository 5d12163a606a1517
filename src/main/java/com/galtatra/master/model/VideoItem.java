/*
 * Holds a video's id, title, url and tag, and is Serializable so it can be passed through Java
 * serialization; only the title and id have getters.
 */
package com.galtatra.master.model;

import java.io.Serializable;

public class VideoItem implements Serializable {

    private String videoId, title, url, tag;

    public VideoItem(String videoId, String title, String url, String tag) {
        this.videoId = videoId;
        this.title = title;
        this.url = url;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }
}
