/*
 * Overlays playback controls on a video: a sound toggle, a play/pause view, an optional replay
 * button and a duration label. These controls drive a VideoPlaybackController built from the
 * attached VideoPlayer. Clicks go to the controller. Player state codes and audio focus changes
 * come back through onPlayerStateChanged and onAudioFocusChange to update the icons. Play/pause
 * visibility and listener notifications are not applied directly. They are posted as four message
 * codes to a main-looper handler. Each scheduling method first cancels the pending message that
 * would undo it. Custom views and icons given to the setters must be supplied before attachPlayer,
 * which binds the click listeners once.
 */
package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.databinding.MediaControllerBinding;
import com.samsung.android.mas.internal.utils.view.ViewUtils;

public class MediaControllerView extends FrameLayout implements AudioFocusManager.FocusChangeCallback {
    // Handler message codes
    private static final int HANDLER_MSG_ANIMATE_ICON = 1;
    /**
     * ANIMATE_ICON and FADEOUT only notify the listener, with onPlayStateChanged(true) and
     * onPlayStateChanged(false). SHOW and HIDE toggle the play/pause view. Within each pair,
     * posting one removes the other's pending message.
     */
    private static final int HANDLER_MSG_FADEOUT = 2;
    private static final int HANDLER_MSG_SHOW = 3;
    private static final int HANDLER_MSG_HIDE = 4;

    // Delays in milliseconds
    private static final int FADEOUT_TIME = 50;
    /**
     * FADEOUT_TIME is the delay before a HIDE message. FADE_OUT_INTERVAL delays ANIMATE_ICON when
     * showControls is the caller, so the listener hears onPlayStateChanged(true) 3000 ms later
     * instead of at once.
     */
    private static final int FADE_OUT_INTERVAL = 3000;

    /**
     * Bound to the main looper, so every visibility change and listener call made from
     * handleMessage runs on the UI thread.
     */
    private final Handler handler;
    /**
     * Null until attachPlayer and again after releaseController; every method that uses it checks
     * for null first and then does nothing.
     */
    private VideoPlaybackController videoController;

    private final MediaControllerBinding binding;
    private ControllerEventListener controllerEventListener;
    /**
     * These start as the inflated layout views and can be replaced by the setters.
     * isDefaultPlayPauseView compares against the binding to tell which play/pause view is in use.
     */
    private ImageView soundButton;
    private TextView durationTextView;
    private ImageView playPauseView;

    private final String soundOffDescription;
    private final String soundOnDescription;
    private final String playDescription;
    private final String pauseDescription;
    /**
     * Sound icons are always taken from here; the play/pause icons only when useStaticPlayPause is
     * set.
     */
    private int soundOnIcon = R.drawable.ads_ic_soundon;
    private int soundOffIcon = R.drawable.ads_ic_soundoff;
    private int playIcon = R.drawable.play;
    private int pauseIcon = R.drawable.pause;
    private ImageButton replayButton;
    /**
     * useReplayButton requires replayButton to be set first, because showReplayIcon reads it
     * without a null check. useStaticPlayPause turns off every animated icon transition.
     */
    private boolean useReplayButton = false;
    private boolean useStaticPlayPause = false;


    public MediaControllerView(Context context) {
        this(context, null);
    }


    public MediaControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated controller layout becomes a child of this
        // FrameLayout.
        binding = MediaControllerBinding.inflate(LayoutInflater.from(context), this, true);
        soundButton = binding.volumeOnOffView;
        durationTextView = binding.videoAdDurationText;
        playPauseView = binding.playPauseView;
        // Stays disabled until attachPlayer runs setupSoundButton, which installs the click
        // listener and enables it.
        soundButton.setEnabled(false);
        handler = new MediaControllerHandler();
        // Each description joins two resource strings with a space, e.g. the sound string followed
        // by the off string.
        soundOffDescription = getResources().getString(R.string.sound) + " " + getResources().getString(R.string.off);
        soundOnDescription = getResources().getString(R.string.sound) + " " + getResources().getString(R.string.on);
        playDescription = getResources().getString(R.string.play);
        pauseDescription = getResources().getString(R.string.pause);
    }

    private void bindPlayPauseClick() {
        playPauseView.setOnClickListener(v -> onPlayPauseClick(v));
    }

    private void bindReplayClick() {
        if (replayButton == null) return;
        replayButton.setOnClickListener(this::onReplayButtonClick);
    }

    private void onReplayButtonClick(View view) {
        // Asks the controller to play only if not already playing, passing hideControls as its
        // callback, then hides the replay button.
        registerHideCallback();
        ViewUtils.setVisible(replayButton, false);
    }

    private void registerHideCallback() {
        if (videoController != null) {
            videoController.playIfNotPlaying(this::hideControls);
        }
    }

    /**
     * Order matters. The controller must exist before setupSoundButton reads isUnmuted. The click
     * bindings use whichever views the setters installed before this call, so a view swapped in
     * later is not bound here.
     */
    public void attachPlayer(VideoPlayer player) {
        createController(player);
        setupSoundButton();
        updatePlayPauseIcon(false);
        bindPlayPauseClick();
        bindReplayClick();
        showControlsNow();
    }

    public void onTouchInteraction(int action) {
        // Any touch blocks further automatic playback and cancels a pending ANIMATE_ICON before
        // the play/pause view is shown again.
        if (videoController != null) {
            videoController.disallowAutoPlay();
        }

        if (handler.hasMessages(HANDLER_MSG_ANIMATE_ICON)) {
            handler.removeMessages(HANDLER_MSG_ANIMATE_ICON);
        }
        showControlsNow();
    }

    private void setupSoundButton() {
        soundButton.setContentDescription(getResources().getString(R.string.sound));
        soundButton.setOnClickListener(v -> onSoundClick(v));
        // Without a controller the icon defaults to sound off.
        updateSoundIcon(videoController != null ? videoController.isUnmuted() : false);
        soundButton.setEnabled(true);
    }

    private void updateSoundIcon(boolean soundOn) {
        int iconRes = soundOn ? soundOnIcon : soundOffIcon;

        soundButton.setImageResource(iconRes);
        // The resource id is stored as the tag so the current icon can be read back from the view.
        soundButton.setTag(iconRes);

        String description = soundOn ? soundOnDescription : soundOffDescription;
        soundButton.announceForAccessibility(description);
        // The click action is labeled with the state a click switches to: with soundOn true it
        // reads the sound-off string. Each update replaces the previous delegate.
        soundButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                AccessibilityNodeInfo.AccessibilityAction action =
                        new AccessibilityNodeInfo.AccessibilityAction(
                                AccessibilityNodeInfo.ACTION_CLICK,
                                soundOn ? soundOffDescription : soundOnDescription);
                info.addAction(action);
            }
        });
    }

    private void updatePlayPauseIcon(boolean isPlaying) {
        int iconRes;

        // Static mode uses the caller's icons. Otherwise the default layout view and a custom view
        // each get their own built-in pair.
        if (useStaticPlayPause) {
            iconRes = isPlaying ? pauseIcon : playIcon;
        } else if (isDefaultPlayPauseView()) {
            iconRes = isPlaying ? R.drawable.pause : R.drawable.play;
        } else {
            iconRes = isPlaying ? R.drawable.ads_ic_pause2 : R.drawable.ads_ic_play2;
        }

        playPauseView.setImageResource(iconRes);
        playPauseView.setTag(iconRes);
        playPauseView.setContentDescription(isPlaying ? pauseDescription : playDescription);
        // Drops window-content-changed events from this view so icon swaps raise no extra
        // accessibility events; all other events pass through.
        playPauseView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) return;
                super.sendAccessibilityEventUnchecked(host, event);
            }
        });
    }
    /**
     * Returns true only when an animated drawable was started. It returns false in static mode,
     * when the play/pause view is not visible, or when the default view is in use while this
     * controller is not visible.
     */
    private boolean animateIconTransition(boolean isPlaying) {
        if (useStaticPlayPause) return false;

        int iconRes;
        if (playPauseView.getVisibility() != View.VISIBLE) return false;

        if (isDefaultPlayPauseView()) {
            if (getVisibility() == View.VISIBLE) {
                iconRes = isPlaying ? R.drawable.play_to_pause : R.drawable.pause_to_play;
            } else return false;
        }
        else {
            iconRes = isPlaying ? R.drawable.ic_play_to_pause : R.drawable.ic_pause_to_play;
        }

        // The cast assumes an AnimatedVectorDrawable resource; a null drawable yields false so the
        // caller sets a static icon.
        AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) ContextCompat.getDrawable(getContext(), iconRes);
        if (animatedVectorDrawable != null) {
            playPauseView.setImageDrawable(animatedVectorDrawable);
            playPauseView.setTag(iconRes);
            animatedVectorDrawable.start();
            // Unlike updatePlayPauseIcon, this keeps the existing accessibility delegate.
            playPauseView.setContentDescription(isPlaying ? pauseDescription : playDescription);
            return true;
        }
        return false;
    }

    /**
     * A visible replay button animates from pause to replay. Otherwise, or if the drawable fails
     * to load, the static replay icon is set.
     */
    private void showReplayIcon() {
        if (useStaticPlayPause || !useReplayButton) return;

        if (replayButton.getVisibility() == View.VISIBLE) {
            int iconRes = R.drawable.ic_pause_to_replay;
            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) ContextCompat.getDrawable(getContext(), iconRes);
            if (animatedVectorDrawable != null) {
                replayButton.setImageDrawable(animatedVectorDrawable);
                replayButton.setTag(iconRes);
                animatedVectorDrawable.start();
                return;
            }
        }
        replayButton.setImageResource(R.drawable.ads_ic_replay2);
    }


    private void createController(VideoPlayer player) {
        // The AudioFocusManager reports focus changes back to this view through
        // onAudioFocusChange.
        videoController = new VideoPlaybackController(player, new AudioFocusManager(getContext(), this));
    }

    private boolean isDefaultPlayPauseView() {
        // Reference comparison: true until setPlayPauseView or setPlayPauseButton installs a
        // different view.
        return playPauseView == binding.playPauseView;
    }

    private void onSoundClick(View view) {
        if (videoController != null) {
            // The icon is refreshed from the controller's reported state rather than flipped
            // locally.
            videoController.toggleMute();
            updateSoundIcon(videoController.isUnmuted());
        }
    }


    private void onPlayPauseClick(View view) {
        if (videoController != null) {
            videoController.togglePlayback(this::hideControlsNow);
        }
    }

    private void scheduleHideIcon(int fadeOutLatency) {
        // Cancels a pending SHOW so it cannot undo this hide, then posts HIDE after the given
        // milliseconds.
        if (handler.hasMessages(HANDLER_MSG_SHOW)) {
            handler.removeMessages(HANDLER_MSG_SHOW);
        }
        handler.sendEmptyMessageDelayed(HANDLER_MSG_HIDE, fadeOutLatency);
    }

    private void showControlsNow() {
        // Cancels a pending HIDE and posts SHOW at once; in replay mode the replay button is also
        // hidden.
        if (handler.hasMessages(HANDLER_MSG_HIDE)) {
            handler.removeMessages(HANDLER_MSG_HIDE);
        }
        handler.sendEmptyMessage(HANDLER_MSG_SHOW);
        if (useReplayButton) {
            ViewUtils.setVisible(replayButton, false);
        }
    }

    /**
     * showControls and the two hide methods differ only in the flag: true delays ANIMATE_ICON by
     * FADE_OUT_INTERVAL, false sends it with no delay.
     */
    private void showControls() {
        setControlsVisible(true);
    }

    /**
     * In replay mode only ANIMATE_ICON is posted, at once and with no HIDE. Otherwise, e.g. for
     * showControls, the play/pause view hides at 50 ms and the listener is notified at 3000 ms.
     */
    private void scheduleControlsHide(boolean showCompletePlayPauseIcon) {
        if (useReplayButton) {
            scheduleShowEvent(0);
            return;
        }
        scheduleHideIcon(FADEOUT_TIME);
        scheduleShowEvent(showCompletePlayPauseIcon ? FADE_OUT_INTERVAL : 0);
    }

    private void setControlsVisible(boolean showCompletePlayPauseIcon) {
        // The listener hears onControlsReset synchronously, before any message is scheduled.
        if (controllerEventListener != null) {
            controllerEventListener.onControlsReset();
        }
        scheduleControlsHide(showCompletePlayPauseIcon);
    }

    private void postHideEvent() {
        // Removes a pending ANIMATE_ICON so a delayed onPlayStateChanged(true) cannot arrive after
        // this immediate false.
        if (handler.hasMessages(HANDLER_MSG_ANIMATE_ICON)) {
            handler.removeMessages(HANDLER_MSG_ANIMATE_ICON);
        }
        handler.sendEmptyMessage(HANDLER_MSG_FADEOUT);
    }

    private void hideControlsNow() {
        setControlsVisible(false);
    }

    private void hideControls() {
        setControlsVisible(false);
    }

    private void setPlayPauseButtonIcon(boolean isPlaying) {
        // Falls back to a static icon whenever the animation was declined or failed.
        boolean isAnimationStarted = animateIconTransition(isPlaying);
        if (!isAnimationStarted) {
            updatePlayPauseIcon(isPlaying);
        }
    }

    private void scheduleShowEvent(int delay) {
        // Mirrors postHideEvent: a pending FADEOUT is dropped before ANIMATE_ICON is posted.
        if (handler.hasMessages(HANDLER_MSG_FADEOUT)) {
            handler.removeMessages(HANDLER_MSG_FADEOUT);
        }
        handler.sendEmptyMessageDelayed(HANDLER_MSG_ANIMATE_ICON, delay);
    }

    public void showDurationText() {
        // Reassigns the layout's own text view, replacing any view from setDurationTextView,
        // before showing it.
        durationTextView = binding.videoAdDurationText;
        ViewUtils.setVisible(durationTextView, true);
    }


    public void pauseVideo() {
        if (videoController != null) {
            videoController.pauseIfPlaying();
        }
    }


    /**
     * Codes are matched as raw numbers and unlisted codes are ignored. Each arrow case runs alone.
     */
    public void onPlayerStateChanged(int state) {

        if (videoController == null) {
            return;
        }
        // Player state codes
        switch (state) {
            case 128 -> {
                videoController.disallowAutoPlay();
                // With replay on, the replay button is shown and animated, and HIDE is posted with
                // no delay; the early return skips the play icon.
                if (useReplayButton) {
                    ViewUtils.setVisible(replayButton, true);
                    showReplayIcon();
                    scheduleHideIcon(0);
                    return;
                }
                setPlayPauseButtonIcon(false);
            }
            case 32 -> {
                // Shows the play/pause view, notifies onPlayStateChanged(false) and sets the play
                // icon.
                showControlsNow();
                postHideEvent();
                setPlayPauseButtonIcon(false);
            }
            case 16 -> {
                // Sets the pause icon and notifies onPlayStateChanged(false). If the play/pause
                // view is invisible, the whole controller becomes invisible. The posted SHOW
                // reaches the play/pause view only after this method returns.
                setPlayPauseButtonIcon(true);
                postHideEvent();
                if (playPauseView.getVisibility() == View.INVISIBLE) {
                    setVisibility(View.INVISIBLE);
                }
                showControlsNow();
            }
            case 8 -> {
                if (useReplayButton) {
                    ViewUtils.setVisible(replayButton, false);
                }
            }
            default -> {
            }
        }
    }

    public void onPlayStart() {
        if (videoController != null) {
            // showControls is handed to the controller as the callback for starting playback.
            videoController.playIfAllowed(this::showControls);
        }
    }

    public void releaseController() {
        // Pending handler messages are not removed here and still run.
        this.videoController = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus codes 1, 2 and 3 map to restoring volume and retrying playback, pausing, and
        // lowering the volume; any other value is ignored.
        if (videoController == null) return;

        switch (focusChange) {
            case 1:
                videoController.restoreVolume();
                onPlayStart();
                break;
            case 2:
                pauseVideo();
                break;
            case 3:
                videoController.duckVolume();
                break;
        }
    }

    public void showSoundButton() {
        // Reassigns the layout's sound button, replacing any custom one from setSoundButton, then
        // shows it.
        soundButton = binding.volumeOnOffView;
        ViewUtils.setVisible(soundButton, true);
    }

    public void setControllerEventListener(ControllerEventListener eventListener) {
        this.controllerEventListener = eventListener;
    }

    public void setSoundButton(ImageView soundButton, int soundOnRes, int soundOffRes) {
        // The previous button is hidden before the swap. Call this before attachPlayer so
        // setupSoundButton binds the new button.
        ViewUtils.setVisible(this.soundButton, false);
        this.soundButton = soundButton;
        this.soundOnIcon = soundOnRes;
        this.soundOffIcon = soundOffRes;
    }

    public void setDurationTextView(TextView durationTextView) {
        ViewUtils.setVisible(this.durationTextView, false);
        this.durationTextView = durationTextView;
    }

    public void setDurationText(String duration) {
        // Writes to whichever text view is current: the layout's own unless replaced.
        this.durationTextView.setText(duration);
    }

    public void setPlayPauseView(ImageView playPauseView) {
        // Hides the old view; call this before attachPlayer so the new view gets the click
        // listener and icons.
        ViewUtils.setVisible(this.playPauseView, false);
        this.playPauseView = playPauseView;
    }

    public void setPlayPauseButton(ImageView playPauseButton, int playRes, int pauseRes) {
        ViewUtils.setVisible(this.playPauseView, false);
        this.playPauseView = playPauseButton;
        this.playIcon = playRes;
        this.pauseIcon = pauseRes;
    }

    /**
     * Must precede attachPlayer for the click listener to be bound.
     */
    public void setReplayButton(ImageButton replayButton) {
        ViewUtils.setVisible(this.replayButton, false);
        this.replayButton = replayButton;
    }

    public void onVideoSizeChanged(float width, float height) {
    }

    public void onVisibilityChanged(int visibility) {
    }

    /**
     * The listener cases do nothing when no listener is set.
     */
    public class MediaControllerHandler extends Handler {

        private MediaControllerHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MSG_ANIMATE_ICON:
                    if (controllerEventListener != null) controllerEventListener.onPlayStateChanged(true);
                    break;
                case HANDLER_MSG_FADEOUT:
                    if (controllerEventListener != null) controllerEventListener.onPlayStateChanged(false);
                    break;
                case HANDLER_MSG_SHOW:
                    ViewUtils.toggleVisibility(playPauseView, true);
                    break;
                case HANDLER_MSG_HIDE:
                    ViewUtils.toggleVisibility(playPauseView, false);
                    break;
            }
        }
    }

    /**
     * Read on each scheduling call and state change, so a change takes effect from the next event.
     */
    public void setUseReplayButton(boolean useReplayButton) {
        this.useReplayButton = useReplayButton;
    }

    /**
     * onPlayStateChanged comes from the ANIMATE_ICON and FADEOUT messages; onControlsReset comes
     * each time setControlsVisible runs.
     */
    public interface ControllerEventListener {
        void onPlayStateChanged(boolean isPlaying);

        void onControlsReset();
    }

    /**
     * When true, play/pause shows the icons given to setPlayPauseButton, with no animated
     * transition and no replay icon.
     */
    public void setUseStaticPlayPause(boolean useStaticPlayPause) {
        this.useStaticPlayPause = useStaticPlayPause;
    }
}
