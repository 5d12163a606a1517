package com.galtatra.master.model;

import java.io.Serializable;

/**
 * Serializable; every field is a String, so instances can be placed into intent extras.
 */
public class VideoItem implements Serializable {

    private String name, filePath, url, tag;

    public VideoItem(String name, String filePath, String url, String tag) {
        this.name = name;
        this.filePath = filePath;
        this.url = url;
        this.tag = tag;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }
}
