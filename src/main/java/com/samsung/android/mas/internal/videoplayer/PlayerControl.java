/*
 * Playback commands and queries offered by a video player: source, surface and listener setup,
 * transport control, volume and mute, position, duration and release.
 */
package com.samsung.android.mas.internal.videoplayer;

import android.net.Uri;
import android.view.Surface;

public interface PlayerControl {
    void setDataSource(Uri dataSourceUri);

    void setListener(PlaybackInfoListener listener);

    void setSurface(Surface surface);

    void play();

    void duckVolume(boolean duck);

    boolean isMute();

    void mute();

    void unMute();

    boolean isPlaying();

    void pause();

    void stop();

    void reset();

    long getDuration();

    long getCurrentPosition();

    void release();
}
