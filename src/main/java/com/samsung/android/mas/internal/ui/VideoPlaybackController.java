/*
 * Couples a VideoPlayer with an AudioFocusManager so that audio focus follows play and mute state.
 * Unmuted playback starts only when focus is granted, while pausing or muting gives focus up. The
 * player's autoplay-allowed flag separates a system pause (still allowed) from a user pause
 * through togglePlayback (not allowed). playIfAllowed reads that flag later.
 */
package com.samsung.android.mas.internal.ui;

import com.samsung.android.mas.ads.VideoPlayer;

class VideoPlaybackController {

    private final VideoPlayer player;
    private final AudioFocusManager viewModel;

    /**
     * A muted player needs no focus, so it is released right after muting.
     */
    private void muteAndNotify() {
        player.mute();
        viewModel.abandonFocus();
    }

    private void unmuteIfStarted() {
        // While playing, unmutes only if focus is granted; otherwise the player stays muted.
        // A paused player unmutes without holding focus.
        if (!player.isPlaying() || viewModel.requestFocus()) {
            player.unMute();
        }
    }

    /**
     * Keeps autoplay allowed, so a later playIfAllowed can resume the video.
     */
    public void pauseIfPlaying() {
        if (player.isPlaying()) {
            pausePlayback(true);
        }
    }

    public void disallowAutoPlay() {
        player.setAutoPlayAllowed(false);
        viewModel.abandonFocus();
    }

    /**
     * Sets autoplay allowed even when playback then fails to start. Playback needs the player to
     * be muted or focus to be granted. The callback runs just before play().
     */
    private void startPlayback(Runnable onComplete) {
        player.setAutoPlayAllowed(true);
        if (player.isMute() || viewModel.requestFocus()) {
            if (onComplete != null) {
                onComplete.run();
            }
            player.play();
        }
    }

    public void playIfAllowed(Runnable onComplete) {
        if (player.isAutoPlayAllowed()) {
            playIfNotPlaying(onComplete);
        }
    }

    public void playIfNotPlaying(Runnable notPlaying) {
        if (!player.isPlaying()) {
            startPlayback(notPlaying);
        }
    }

    /**
     * A user pause clears autoplay, so playIfAllowed will not restart the video.
     */
    public void togglePlayback(Runnable onComplete) {
        if (player.isPlaying()) {
            pausePlayback(false);

        } else {
            startPlayback(onComplete);
        }
    }

    private void pausePlayback(boolean autoPlayAllowed) {
        player.setAutoPlayAllowed(autoPlayAllowed);
        player.pause();
        viewModel.abandonFocus();
    }

    public VideoPlaybackController(VideoPlayer player, AudioFocusManager viewModel) {
        this.player = player;
        this.viewModel = viewModel;
    }

    public void restoreVolume() {
        player.duckVolume(false);
    }

    public void duckVolume() {
        player.duckVolume(true);
    }

    public long getPlaybackPosition() {
        return player.getCurrentPosition();
    }

    public long getVideoDuration() {
        return player.getDuration();
    }

    public boolean isUnmuted() {
        return !player.isMute();
    }

    public void toggleMute() {
        if (player.isMute()) {
            unmuteIfStarted();
        } else {
            muteAndNotify();
        }
    }
}
