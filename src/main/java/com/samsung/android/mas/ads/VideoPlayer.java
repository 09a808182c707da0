package com.samsung.android.mas.ads;

import android.view.SurfaceView;
import android.view.TextureView;

import java.util.List;

/**
 * Abstract player. Video output goes to either a SurfaceView or a TextureView, each with its own
 * setter and getter.
 */
public abstract class VideoPlayer {
    /**
     * @return whether the video player can be used or not
     */
    public abstract boolean isUsable();

    public abstract void setAutoPlayAllowed(boolean isAutoPlayAllowed);

    public abstract boolean isAutoPlayAllowed();

    public abstract boolean isMute();

    public abstract boolean isPlaying();


    public abstract void setSurfaceView(SurfaceView surfaceView);

    public abstract SurfaceView getSurfaceView();

    public abstract void setTextureView(TextureView textureView);

    public abstract TextureView getTextureView();

    /**
     * Start playing the video
     */
    public abstract void play();

    /**
     * Return current playing position.
     *
     * @return current position
     */
    public abstract long getCurrentPosition();

    /**
     * @return duration of the video
     */
    public abstract long getDuration();

    /**
     * Stop video
     */
    public abstract void stop();

    /**
     * Pause video
     */
    public abstract void pause();

    /**
     * Mute the sound of the video.
     */
    public abstract void mute();

    /**
     * Unmute the sound of the video.
     */
    public abstract void unMute();

    /**
     * Reset the player.
     */
    public abstract void reset();

    /**
     * Let the sound of the video down temporarily.
     */
    public abstract void duckVolume(boolean leastVolume);

    /**
     * This is separate from stop and reset. No method here reports whether release has already
     * run.
     */
    public abstract void release();

    /**
     * Set additional offset values to count as View Event for viewability
     */
    public abstract void setOffsetList(List<Long> offsetList);

    /**
     * @return the offset list
     */
    public abstract List<Long> getOffsetList();


}
