/*
 * Builds YouTube thumbnail image URLs from a video id and a quality level.
 */
package com.galtatra.master.util;

/**
 * A helper class to retrieve the URL for thumbnails images for a specified YouTube video.
 */
public class YoutubeThumbnails {
    public enum ThumbnailQuality {
        Medium,
        Standard,
        HD,
        Max
    }

    /**
     * Example: id abc at HD ends in abc/sddefault.jpg after the fixed host prefix. Max and a null
     * quality both fall to maxresdefault, and a null id is appended as the text null.
     */
    public static String getThumbnailUrl(String videoId, ThumbnailQuality quality) {
        StringBuilder url = new StringBuilder(50);
        url.append("https://img.youtube.com/vi/");
        url.append(videoId);
        url.append("/");

        if(quality == ThumbnailQuality.Medium) {
            url.append("mqdefault");
        }
        else if(quality == ThumbnailQuality.Standard) {
            url.append("hqdefault");
        }
        else if(quality == ThumbnailQuality.HD) {
            url.append("sddefault");
        }
        else {
            url.append("maxresdefault");
        }

        url.append(".jpg");
        return url.toString();
    }
}
