/*
 * Renders a compact video ad with a texture view, media controller, sound, play/pause and replay
 * buttons, and enlarged touch targets. When a new ad is attached, a background task fetches the
 * player and attaches the playback listener. Its main-thread completion then binds the texture
 * view and controller, shows the initial time and tries to start playback. Player state callbacks
 * drive a 500 ms progress loop, touch-area refreshes and the error label. Impression tracking
 * comes from the AdView base with a zero delay, so an impression counts as soon as the view turns
 * half visible.
 */
package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.databinding.MasVideoAdMiniBinding;
import com.samsung.android.mas.internal.adformats.VideoAdImpl;
import com.samsung.android.mas.internal.utils.view.ExpandableTouchDelegate;
import com.samsung.android.mas.internal.utils.view.ViewUtils;
import com.samsung.android.mas.internal.videoplayer.PlaybackInfoListener;
import com.samsung.android.mas.internal.videoplayer.VideoPlayerImpl;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ThreadPoolHolder;

public abstract class BaseVideoMiniView extends BaseVideoAdView
        implements View.OnClickListener {

    private static final String TAG = "BaseVideoMiniView";

    /**
     * A single instance is kept, so the listener reattached in rebindPlayer is the same one set
     * during setup.
     */
    private final PlaybackInfoListener playerListener = new VideoPlayerListener();
    private final MasVideoAdMiniBinding binding;

    private final Handler progressHandler;
    private final ExpandableTouchDelegate touchDelegateManager =
            new ExpandableTouchDelegate(this);

    /**
     * Holds the last state reported by the player; isPlaybackReady compares it with 128.
     */
    private int playerState = 1;

    /**
     * Set to true on a player error, which stops the progress loop; controller reset clears it
     * again.
     */
    private boolean videoStarted = false;

    /**
     * doInBackground runs on the shared thread-pool executor, and onPostExecute runs back on the
     * UI thread, where all view binding happens.
     */
    public class PlayerSetupTask extends AsyncTask<Void, Void, Void> {

        private PlayerSetupTask() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            videoPlayer = (VideoPlayerImpl) getVideoPlayer();
            videoPlayer.setOffsetList(adFormat.getTrackingTimes());
            videoPlayer.setPlaybackInfoListener(playerListener);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            videoPlayer.dispatchCurrentState();
            videoTextureView.setVideoWithThumbnail(
                    videoPlayer, getThumbImage(), getVideoWidth(), getVideoHeight());
            mediaController.attachPlayer(videoPlayer);

            // Clearing autoStarted makes later onAttached calls skip setup until setVideoAd
            // supplies a different ad.
            autoStarted = false;

            mediaController.setControllerEventListener(new ControllerEventListener());
            mediaController.setVisibility(View.VISIBLE);

            updateInitialTime();

            // Playback starts here only if isActiveAndFocused holds at that moment.
            onVisible();
        }

        /**
         * A zero duration gives empty duration text. Otherwise getDuration() is scaled by 1000
         * before formatting, while the player's own duration is used unscaled elsewhere.
         */
        private void updateInitialTime() {
            if (getDuration() != 0) {
                showTime(getDuration() * 1000, videoPlayer.getCurrentPosition());
            } else {
                mediaController.setDurationText("");
            }
        }
    }

    public BaseVideoMiniView(Context context) {
        this(context, null);
    }

    public BaseVideoMiniView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before the inherited view fields are assigned, and the
     * controller buttons are wired before the touch-delegate listener is installed.
     */
    public BaseVideoMiniView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        binding = MasVideoAdMiniBinding.inflate(LayoutInflater.from(context), this, true);

        videoTextureView = binding.mediaTextureView;
        mediaController = binding.mediaControllerView;
        backgroundView = binding.getRootLayout();
        // The spinner and error label start hidden until the player or controller reports loading
        // or an error.
        binding.loadingProgressBar.setVisibility(INVISIBLE);
        binding.playbackErrorText.setVisibility(INVISIBLE);

        setFocusable(true);
        setOnClickListener(this);

        progressHandler = new ProgressHandler();

        setupControllerViews();

        setupTouchDelegateOnLayout();
    }

    /**
     * The listener removes itself on its first layout, so the touch areas are built once here.
     * Later refreshes come from player state 16.
     */
    private void setupTouchDelegateOnLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Posting defers the hit-rect reads until the layout pass has finished, so button
                // positions and sizes are final.
                binding.getRootLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        updateTouchDelegates();
                        binding.getRootLayout().setTouchDelegate(touchDelegateManager);
                    }
                });
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void updateTouchDelegates() {
        updateReplayTouchArea();
        updatePlayPauseTouchArea();
        updateSoundTouchArea();
    }

    private void setupControllerViews() {
        mediaController.setSoundButton(binding.soundOnOffView,
                R.drawable.ads_ic_sound_mini,
                R.drawable.ads_ic_mute_mini);

        mediaController.setDurationTextView(binding.durationText);

        mediaController.setUseReplayButton(true);
        mediaController.setReplayButton(binding.replayButton);

        mediaController.setUseStaticPlayPause(true);
        mediaController.setPlayPauseButton(binding.playPauseView,
                R.drawable.ads_ic_play_mini,
                R.drawable.ads_ic_pause_mini);
    }

    /**
     * A null ad is ignored. Passing the same ad again after setup only refreshes the blurred
     * thumbnail. Any other ad stops progress polling, pauses playback, stores the ad and marks it
     * for setup on attach.
     */
    public void setVideoAd(VideoAd videoAd) {
        if (videoAd == null) {
            return;
        }

        if ((videoAd == adFormat) && !autoStarted) {
            videoTextureView.setThumbnail(getThumbImage());
            videoTextureView.applyBlurEffect();
        } else {
            releaseResources();
            mediaController.pauseVideo();
            adFormat = (VideoAdImpl) videoAd;

            autoStarted = true;
            videoTextureView.clearImages();
        }

        // Setup starts now only if already attached; the inherited onAdChanged then resets
        // impression tracking for the ad.
        if (attached) {
            onAttached();
        }

        super.onAdChanged();

        startOmSession(this);
    }

    @Override
    public void onVisible() {
        rebindPlayer();

        if (isActiveAndFocused()) {
            mediaController.onPlayStart();
        }
    }

    @Override
    public void resumePlayback() {
    }

    /**
     * Only stops the progress loop; the player itself is not released here.
     */
    @Override
    public void releaseResources() {
        progressHandler.removeMessages(ProgressHandler.MSG_PROGRESS_CHECK);
    }

    /**
     * Requires autoplay to be allowed, the view to be at least half visible and the window to have
     * focus.
     */
    private boolean isActiveAndFocused() {
        return shouldAutoPlay() && isHalfVisible() && hasWindowFocus();
    }

    @Override
    public void onClick(View view) {
        onAdClicked();
    }

    @Override
    public long getImpressionDelay() {
        return 0;
    }

    /**
     * Runs setup only for an ad marked by setVideoAd; it resets the controller and uses the ad
     * title as the accessibility description before the background task starts.
     */
    @Override
    public void onAttached() {
        if (!autoStarted) {
            return;
        }

        mediaController.releaseController();
        setContentDescription(adFormat.getTitle());

        new PlayerSetupTask().executeOnExecutor(ThreadPoolHolder.getInstance().getExecutor());
    }

    public class VideoPlayerListener implements PlaybackInfoListener {

        private VideoPlayerListener() {
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            playerState = state;

            videoTextureView.onPlaybackStateChanged(state);
            mediaController.onPlayerStateChanged(state);

            // State 16 starts the progress loop and rebuilds the touch areas, because button
            // visibility may have changed; 128 and 32 stop the loop, and 128 also shows the time
            // at the full duration.
            switch (state) {
                case 1:
                    setPlayBackError(false);
                    break;
                case 16:
                    progressHandler.sendEmptyMessage(ProgressHandler.MSG_PROGRESS_CHECK);
                    updateTouchDelegates();
                    break;
                case 128:
                    releaseResources();
                    showTime(videoPlayer.getDuration(), videoPlayer.getDuration());
                    break;
                case 32:
                    releaseResources();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            videoTextureView.storeAspectRatio(videoWidth, videoHeight);
            mediaController.onVideoSizeChanged(videoWidth, videoHeight);
        }

        /**
         * Hides the spinner and shows the error label, and sets videoStarted so the progress loop
         * stops at its next tick.
         */
        @Override
        public void onPlayerError(int what, int subCode) {
            ViewUtils.setVisible(binding.loadingProgressBar, false);

            setPlayBackError(true);
            videoStarted = true;

            videoTextureView.onSurfaceStateChanged(what);
            mediaController.onTouchInteraction(what);
        }

        /**
         * Forwards the percent value unchanged to both the texture view and the controller.
         */
        @Override
        public void onBufferingUpdate(int percent) {
            videoTextureView.onSurfaceVisibilityChanged(percent);
            mediaController.onVisibilityChanged(percent);
        }
    }

    /**
     * Both arguments are passed to MediaUtils.formatRemainingTime in the same units the caller
     * uses.
     */
    private void showTime(long duration, long currentPosition) {
        String remainingTime = MediaUtils.formatRemainingTime(duration, currentPosition);
        mediaController.setDurationText(remainingTime);
    }

    private void updateTimeDisplay() {
        long pos = videoPlayer.getCurrentPosition();
        showTime(videoPlayer.getDuration(), pos);
    }

    public class ControllerEventListener implements MediaControllerView.ControllerEventListener {

        private ControllerEventListener() {
        }

        @Override
        public void onPlayStateChanged(boolean loading) {
            Logger.logDebug(TAG, "onLoading, loading = " + loading);
            ViewUtils.setVisible(binding.loadingProgressBar, loading);
            // The controller is hidden while loading, but it is not shown again when loading ends.
            if (loading) {
                mediaController.setVisibility(INVISIBLE);
            }
        }

        /**
         * Clears the error and the stop flag, so the next state 16 can restart the progress loop,
         * then rebinds the player if its surface changed.
         */
        @Override
        public void onControlsReset() {
            setPlayBackError(false);
            videoStarted = false;
            rebindPlayer();
        }
    }

    @Override
    public boolean isPlaybackReady() {
        return (playerState == 128);
    }

    /**
     * On "user" builds the error label is never shown or hidden here.
     */
    private void setPlayBackError(boolean setError) {
        Logger.logDebug(TAG, "setPlayBackError, setError = " + setError);
        if (!"user".equals(Build.TYPE)) { // do not check for User build
            ViewUtils.setVisible(binding.playbackErrorText, setError);
        }
    }

    /**
     * Polls every 500 ms on the main looper. Each tick posts the next one only while no error has
     * occurred and a player exists, and releaseResources removes the queued tick to end the loop.
     */
    public class ProgressHandler extends Handler {
        static final int MSG_PROGRESS_CHECK = 101;

        private ProgressHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_CHECK:
                    if (!videoStarted && videoPlayer != null) {
                        updateTimeDisplay();
                        sendEmptyMessageDelayed(ProgressHandler.MSG_PROGRESS_CHECK, 500);
                    }
                    break;
                default:
                    // do nothing
                    break;
            }
        }
    }

    /**
     * Acts only when the texture view reports the player as stale. It reattaches the listener and
     * replays the current state so the view and controller catch up.
     */
    private void rebindPlayer() {
        if (videoPlayer == null) {
            return;
        }
        if (videoTextureView.isTextureViewStale(videoPlayer)) {
            Logger.logDebug(TAG, "Player's TextureView changed so binding player again...");
            videoTextureView.bindTextureView(videoPlayer);
            // show time again
            showTime(videoPlayer.getDuration(), videoPlayer.getCurrentPosition());
            videoPlayer.setPlaybackInfoListener(playerListener);
            videoPlayer.dispatchCurrentState();
        }
    }

    /**
     * Example: a 48x40 sound button gets a padding of 20, extending its area 20 px left. The
     * bottom and right edges move to the parent's hit rectangle, and the top rises by a dimension
     * resource. This area is added whether or not the button is visible.
     */
    private void updateSoundTouchArea() {

        final Rect soundTouchRect = new Rect();
        binding.soundOnOffView.getHitRect(soundTouchRect);
        int touchPadding = Math.min(binding.soundOnOffView.getWidth(), binding.soundOnOffView.getHeight()) / 2;
        soundTouchRect.left -= touchPadding;

        final Rect parentRect = new Rect();
        ((ViewGroup) binding.soundOnOffView.getParent()).getHitRect(parentRect);
        soundTouchRect.bottom = parentRect.bottom;
        soundTouchRect.right = parentRect.right;
        soundTouchRect.top -= getResources().getDimensionPixelSize(R.dimen.video_mini_controller_soundOnOff_touchTop);

        touchDelegateManager.addTouchArea(soundTouchRect, binding.soundOnOffView);
    }

    /**
     * Adds the enlarged area only when the controller and the button are both visible; otherwise
     * the area is removed, so hidden buttons take no touches.
     */
    private void updatePlayPauseTouchArea() {
        final View playPauseView = binding.playPauseView;
        if (mediaController.getVisibility() == VISIBLE && playPauseView.getVisibility() == VISIBLE) {
            final Rect playPauseTouchRect = new Rect();
            playPauseView.getHitRect(playPauseTouchRect);
            // Half the shorter side raises the top edge; the left and right edges then widen by a
            // dimension resource, and the bottom extends to the parent's bottom.
            int touchPadding = Math.min(playPauseView.getWidth(), playPauseView.getHeight()) / 2;
            playPauseTouchRect.top -= touchPadding;

            final Rect parentRect = new Rect();
            ((ViewGroup) playPauseView.getParent()).getHitRect(parentRect);
            playPauseTouchRect.bottom = parentRect.bottom;

            touchPadding = getResources()
                    .getDimensionPixelSize(R.dimen.video_mini_controller_playPauseReplay_touchLeftRight);
            playPauseTouchRect.left -= touchPadding;
            playPauseTouchRect.right += touchPadding;

            touchDelegateManager.addTouchArea(playPauseTouchRect, playPauseView);
        } else {
            touchDelegateManager.removeTouchArea(playPauseView);
        }
    }

    /**
     * Follows the same rules as the play/pause area: it is enlarged only when the controller and
     * replay button are visible, and removed otherwise.
     */
    private void updateReplayTouchArea() {
        final View replayView = binding.replayButton;
        if (mediaController.getVisibility() == VISIBLE && replayView.getVisibility() == VISIBLE) {
            final Rect replayTouchRect = new Rect();
            replayView.getHitRect(replayTouchRect);
            int touchPadding = Math.min(replayView.getWidth(), replayView.getHeight()) / 2;
            replayTouchRect.top -= touchPadding;

            final Rect parentRect = new Rect();
            ((ViewGroup) replayView.getParent()).getHitRect(parentRect);
            replayTouchRect.bottom = parentRect.bottom;

            touchPadding = getResources()
                    .getDimensionPixelSize(R.dimen.video_mini_controller_playPauseReplay_touchLeftRight);
            replayTouchRect.left -= touchPadding;
            replayTouchRect.right += touchPadding;

            touchDelegateManager.addTouchArea(replayTouchRect, replayView);
        } else {
            touchDelegateManager.removeTouchArea(replayView);
        }
    }
}
