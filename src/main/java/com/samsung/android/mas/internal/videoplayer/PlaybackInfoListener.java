/*
 * Callback contract for reporting a video player's playback state, buffering progress, video size,
 * errors and tracking start/stop.
 */
package com.samsung.android.mas.internal.videoplayer;

public interface PlaybackInfoListener {
    void onPlaybackStateChanged(int status);

    void onBufferingUpdate(int percent);

    default void onTrackingStarted() {

    }

    default void onTrackingStopped() {

    }

    void onVideoSizeChanged(int width, int height);

    void onPlayerError(int what, int extra);
}
