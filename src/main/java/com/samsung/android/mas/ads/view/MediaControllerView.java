/*
 * Overlay controls for a video ad: title, learn-more link, play/pause and volume buttons, a
 * fullscreen button and a progress bar. setVideoAd must run first, since it takes the player from
 * the ad and binds the click handlers that use it. Unmuted playback and unmuting hold audio focus,
 * while pausing and muting give it up, and focus changes come back through onAudioFocusChange. The
 * autoPlay flag, the network bits in controlFlags and the on-screen check together decide whether
 * autoPlayIfVisible starts playback.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.utils.ConnectivityInfo;
import com.samsung.android.mas.internal.utils.DebugLogger;

class MediaControllerView extends FrameLayout implements AudioFocusManager.FocusChangeListener {

    /**
     * Must be set before autoPlayIfVisible runs, which reads it directly.
     */
    ViewVisibilityManager visibilityManager;

    ControllerEventListener eventListener;

    TextView titleView;

    TextView learnMoreView;

    ImageView playPauseView;

    ImageView volumeView;

    ImageView fullscreenView;

    ProgressBar progressBar;

    VideoPlayer videoPlayer;

    VideoAd videoAd;

    AudioFocusManager audioFocusManager;

    /**
     * Cleared when the user pauses with the button, at playback state 8 and in onPlaybackEnded;
     * only the play button sets it again.
     */
    boolean autoPlay = true;

    /**
     * Bit 0x10 blocks auto play, bit 4 allows it on Wi-Fi and bit 8 allows it on mobile data; the
     * default 4 means Wi-Fi only.
     */
    private int controlFlags = 4;

    public MediaControllerView(Context context) {
        this(context, null);
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.media_controller, this);

        titleView = findViewById(R.id.ad_titleView);
        learnMoreView = findViewById(R.id.ad_learnMoreView);
        playPauseView = findViewById(R.id.play_pauseView);
        volumeView = findViewById(R.id.volume_onOffView);
        fullscreenView = findViewById(R.id.fullscreen_view);
        progressBar = findViewById(R.id.progressBarView);

        // setVideoAd enables the volume button once a player exists.
        volumeView.setEnabled(false);
        fullscreenView.setEnabled(false);

        // Passing this routes focus changes to onAudioFocusChange below.
        audioFocusManager = new AudioFocusManager(getContext(), this);
    }

    private void initVideoPlayer() {
        videoPlayer = videoAd.getVideoPlayer();
    }

    private void resetIcons() {
        playPauseView.setImageResource(R.drawable.tw_video_ad_play);
        volumeView.setImageResource(R.drawable.tw_video_ad_play_volume_off);
    }

    private void bindVolumeClick() {
        volumeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unmuting while playing needs audio focus; if the request is refused, the player
                // stays muted. A paused player unmutes without holding focus.
                if (videoPlayer.isMute()) {
                    unmute();
                } else {
                    mute();
                }
            }
        });

    }

    private void bindPlayClick() {
        playPauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPlayer.isPlaying()) {
                    // Clearing autoPlay keeps a later focus gain or visibility check from
                    // restarting a video the user paused.
                    autoPause();
                    //Remove auto play if still needed on start
                    audioFocusManager.abandonFocus();
                    autoPlay = false;
                } else {
                    // Set before starting so that a later focus gain may resume playback.
                    autoPlay = true;
                    startPlayback();
                }
            }
        });
    }

    /**
     * Example: flags 12 (4|8) with Wi-Fi down and mobile up gives false, then true; flags 0x14
     * gives false whatever the network; flags 0 gives false.
     */
    private boolean isAutoPlayAllowed() {
        ConnectivityInfo adPlaybackHelper = new ConnectivityInfo(getContext());
        boolean isAllowed = false;
        if ((controlFlags & 0x10) != 0) {
            return false;
        } else if ((controlFlags & 4) != 0) {
            isAllowed = adPlaybackHelper.isWifiConnected();
        }

        if ((controlFlags & 8) != 0) {
            isAllowed = adPlaybackHelper.isMobileConnected() || isAllowed;
        }
        return isAllowed;
    }

    void setAspectRatio(float videoWidth, float videoHeight) {

    }

    void setControlFlags(int controlFlags) {
        this.controlFlags = controlFlags;
    }

    void setEventListener(ControllerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    interface ControllerEventListener {
        void onPlayClicked();

        void onLoading(boolean isLoading);
    }

    private void bindLearnMoreClick() {
        learnMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                videoAd.setClickEvent(true);
            }
        });
    }

    void setVisibilityManager(ViewVisibilityManager visibilityManager) {
        this.visibilityManager = visibilityManager;
    }

    /**
     * A muted player starts without focus; an unmuted one starts only if focus is granted, and
     * otherwise nothing happens. The play button stays hidden until onPlaybackState(5) or
     * onBuffering(12) calls setLoading(false).
     */
    void startPlayback() {
        if (videoPlayer.isMute() || audioFocusManager.requestFocus()) {
            if (eventListener != null) {
                eventListener.onPlayClicked();
            }
            setLoading(true);
            videoPlayer.play();
        }
    }

    /**
     * eventListener must be set before this runs. INVISIBLE hides the button but keeps its space
     * in the layout.
     */
    void setLoading(Boolean show) {
        eventListener.onLoading(show);
        if (show) {
            playPauseView.setVisibility(INVISIBLE);
        } else {
            playPauseView.setVisibility(VISIBLE);
        }
    }

    void setProgressVisible(boolean isVisible) {
        ViewVisibilityManager.setViewVisible(this, progressBar, isVisible);
    }

    void autoPlayIfVisible() {
        DebugLogger.log("MediaControllerView", "Checking if auto play required");
        // Starts only if the player is not already playing, autoPlay is still set, controlFlags
        // allow the current network and the view is at least half on screen.
        if (!videoPlayer.isPlaying() && isAutoPlayEnabled() && visibilityManager.isVisibleOnScreen()) {
            startPlayback();
        }
    }

    void onPlaybackState(int state) {
        // State 5 sets the bar's maximum to the player's duration, so values passed to setProgress
        // must use the same unit, and it shows the pause icon.
        if (state == 5) {
            if (progressBar != null) {
                progressBar.setMax((int) videoPlayer.getDuration());
            }
            setLoading(false);
            playPauseView.setImageResource(R.drawable.tw_video_ad_pause);
        }
        if (state == 6) {
            playPauseView.setImageResource(R.drawable.tw_video_ad_play);
        }
        // State 8 fills the bar and stops later auto play.
        if (state == 8) {
            playPauseView.setImageResource(R.drawable.tw_video_ad_play);
            autoPlay = false;
            progressBar.setProgress(progressBar.getMax());
        }
    }

    void setFullscreenVisible(boolean visible){
        ViewVisibilityManager.setViewVisible(this, fullscreenView, visible);
    }

    void autoPause() {
        DebugLogger.log("MediaControllerView", "autoPause called");
        // Shows the play button again in case the pause comes while loading.
        setLoading(false);
        videoPlayer.pause();
        audioFocusManager.abandonFocus();
    }

    void onPlaybackEnded(int code) {
        autoPlay = false;
    }

    void setTitleVisible(boolean visible){
        ViewVisibilityManager.setViewVisible(this, titleView, visible);
    }

    void mute(){
        videoPlayer.mute();
        volumeView.setImageResource(R.drawable.tw_video_ad_play_volume_off);
        // Focus is dropped because muted playback needs none; startPlayback skips the request
        // while muted.
        audioFocusManager.abandonFocus();
    }

    void onBuffering(int state) {
        // Code 11 shows the loading state and code 12 clears it; other codes are ignored.
        if (state == 11) {
            DebugLogger.log("MediaControllerView", "Buffering starts");
            setLoading(true);
        }
        if (state == 12) {
            DebugLogger.log("MediaControllerView", "Buffering Ends");
            setLoading(false);
        }
    }

    void setLearnMoreVisible(boolean visible){
        ViewVisibilityManager.setViewVisible(this, learnMoreView, visible);
    }

    void unmute(){
        if (!videoPlayer.isPlaying() || audioFocusManager.requestFocus()) {
            videoPlayer.unMute();
            // The icon changes only when the unmute actually happened.
            volumeView.setImageResource(R.drawable.tw_video_ad_play_volume_on);
        }
    }

    void onPlaybackStarted(int mediaState){

    }

    void setProgress(int progress){
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    boolean isAutoPlayEnabled() {
        return autoPlay && isAutoPlayAllowed();
    }

    @Override
    public void onAudioFocusChange(int audioFocus) {
        // Gain restores full volume and goes through autoPlayIfVisible, so a video paused by the
        // user or off screen stays paused. Loss pauses and releases focus; duck lowers the volume
        // while playback goes on.
        switch (audioFocus) {
            case AUDIOFOCUS_GAIN:
                videoPlayer.duckVolume(false);
                autoPlayIfVisible();
                // Resume playback
                break;
            case AUDIOFOCUS_LOSS:
                autoPause();
                // Stop playback
                break;
            case AUDIOFOCUS_DUCK:
                videoPlayer.duckVolume(true);
                // Duck volume
                break;
        }
    }

    public void setVideoAd(VideoAd videoAd) {
        this.videoAd = videoAd;
        // The player is taken first, since the click handlers bound next read videoPlayer when
        // clicked. Calling this again rebinds the handlers to the new ad.
        initVideoPlayer();
        resetIcons();
        titleView.setText(videoAd.getTitle());
        bindVolumeClick();
        bindPlayClick();
        bindLearnMoreClick();
        volumeView.setEnabled(true);
    }
}
