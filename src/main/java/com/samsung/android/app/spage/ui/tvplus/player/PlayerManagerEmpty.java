/*
 * A do-nothing PlayerManager: every playback, controller, volume and picture-in-picture call
 * returns without effect, and every boolean query returns false, so callers can hold a
 * PlayerManager even when no player exists. The lifecycle callbacks onCreate, onStart, onResume,
 * onStop and onDestroy each only write one debug log line. onPause and onPauseCleanup fall back to
 * the interface's default bodies.
 */
package com.samsung.android.app.spage.ui.tvplus.player;

import android.content.res.Configuration;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.exoplayer2.ui.PlayerView;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.ui.MainActivity;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PlayerManagerEmpty implements PlayerManager {
    private final Lazy logger$delegate;

    public PlayerManagerEmpty(MainActivity mainActivity) {
        // The logger is built by PlayerManagerEmptyLoggerFactory on first use, so an instance that
        // never logs never creates one.
        this.logger$delegate = LazyKt.lazy(PlayerManagerEmptyLoggerFactory.INSTANCE);
    }

    @Override
    public void hideController() {
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void onPause() {
        // Java code cannot inherit a Kotlin interface's default body directly, so the call goes
        // through the generated DefaultImpls holder.
        PlayerManager.DefaultImpls.onPause(this);
    }

    @Override
    public void onPauseCleanup() {
        PlayerManager.DefaultImpls.onPauseCleanup(this);
    }

    @Override
    public void setControllerVisible(boolean isVisible) {
    }

    @Override
    public void setMuted(boolean isMuted) {
    }

    @Override
    public void showController() {
    }

    private AppLogger getLogger() {
        return (AppLogger) this.logger$delegate.getValue();
    }

    @Override
    public boolean isInPip() {
        return false;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        AppLogger logger = this.getLogger();
        boolean debugEnabled = logger.isDebugEnabled();
        // Level 3 is Log.DEBUG, so this logs when the logger level is debug or more verbose, when
        // logging is enabled globally, or when debug is enabled. The same test guards each
        // lifecycle log below.
        if (LogConfig.isEnabled() || logger.getLevel() <= 3 || debugEnabled) {
            Log.d(logger.getTag(), logger.getPrefix() + LogFormatter.format("onResume", 0));
        }
    }

    @Override
    public void setVolumeEnabled(boolean isEnabled) {
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        AppLogger logger = this.getLogger();
        boolean debugEnabled = logger.isDebugEnabled();
        if (LogConfig.isEnabled() || logger.getLevel() <= 3 || debugEnabled) {
            Log.d(logger.getTag(), logger.getPrefix() + LogFormatter.format("onCreate", 0));
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        AppLogger logger = this.getLogger();
        boolean debugEnabled = logger.isDebugEnabled();
        if (LogConfig.isEnabled() || logger.getLevel() <= 3 || debugEnabled) {
            Log.d(logger.getTag(), logger.getPrefix() + LogFormatter.format("onStop", 0));
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        AppLogger logger = this.getLogger();
        boolean debugEnabled = logger.isDebugEnabled();
        if (LogConfig.isEnabled() || logger.getLevel() <= 3 || debugEnabled) {
            Log.d(logger.getTag(), logger.getPrefix() + LogFormatter.format("onDestroy", 0));
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        AppLogger logger = this.getLogger();
        boolean debugEnabled = logger.isDebugEnabled();
        if (LogConfig.isEnabled() || logger.getLevel() <= 3 || debugEnabled) {
            Log.d(logger.getTag(), logger.getPrefix() + LogFormatter.format("onStart", 0));
        }
    }

    /**
     * The request and all its options are dropped and nothing is queued, so a later isReady or
     * isPlaying still returns false.
     */
    @Override
    public void prepareSource(long requestId, String sourceId, String title, String description, String thumbnailUrl, long playbackPosition, boolean autoEnterPip, boolean mute, boolean enableVolume) {
    }

    /**
     * No view is kept here, so detachPlayerView needs no matching cleanup.
     */
    @Override
    public void attachPlayerView(PlayerView playerView) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onConfigurationChange(boolean isEnterPip, Configuration newConfig) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void stopPlayback() {
    }

    @Override
    public boolean requestPip(boolean showStartEffect) {
        return false;
    }

    @Override
    public void setPipMode(boolean inPipMode) {
    }

    @Override
    public void setPlaybackState(boolean playWhenReady, boolean force) {
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public void detachPlayerView(PlayerView playerView) {
    }
}
