/*
 * Holds a video asset's bitrate, duration, size and url, and turns them into a VideoAsset.
 */
package com.samsung.android.mas.internal.adrequest.response;

import com.samsung.android.mas.internal.adassets.VideoAsset;

public class VideoResponse {

    private String bitrate;
    private String duration;
    private int height;
    private String url;
    private int width;

    public VideoResponse() {
    }

    /**
     * A missing url gives null. Otherwise width, height, duration and url are copied into the
     * VideoAsset, and bitrate is not carried over.
     */
    public VideoAsset toVideoAsset() {
        if (url == null) {
            return null;
        }

        VideoAsset video = new VideoAsset();
        video.width = width;
        video.height = height;
        video.setDuration(duration);
        video.source = url;

        return video;
    }
}
