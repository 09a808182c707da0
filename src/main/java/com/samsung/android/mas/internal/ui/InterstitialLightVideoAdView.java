/*
 * Shows an interstitial video ad. It binds the ad to an inflated layout, fetches the ad's video
 * player on a background executor, and then, on the main thread, wraps the player in a playback
 * controller that plays only while the view is at least half visible and holds window focus.
 * Player callbacks go to PlayerEventListener, which starts and stops a ProgressHandler loop; that
 * loop refreshes the time texts every 500 ms and reveals the skip control when its countdown ends.
 * After layout, one shared ExpandableTouchDelegate enlarges the hit areas of the small controls,
 * and orientation changes rebuild ConstraintSet rules for the bottom bar. setVideoAd must run
 * before binding can happen, because bindAd does nothing while needsSetup is false.
 */
package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintSet;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.databinding.InterstitialLightVideoAdViewBinding;
import com.samsung.android.mas.internal.adformats.InterstitialVideoAdBase;
import com.samsung.android.mas.internal.utils.view.ExpandableTouchDelegate;
import com.samsung.android.mas.internal.utils.view.ViewUtils;
import com.samsung.android.mas.internal.videoplayer.PlaybackInfoListener;
import com.samsung.android.mas.internal.videoplayer.VideoPlayerImpl;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ThreadPoolHolder;
import com.samsung.android.mas.utils.ValueHolder;
import com.samsung.android.mas.utils.ValueListener;

import java.util.Locale;

/**
 * Interstitial view that plays a light video ad.
 */

public class InterstitialLightVideoAdView extends AdView
        implements AudioFocusManager.FocusChangeCallback, View.OnClickListener, View.OnTouchListener {

    /**
     * The current ad. Only setVideoAd replaces it, and only with a different non-null instance.
     * Most methods read it without a null check, so those paths rely on setVideoAd having run
     * first.
     */
    private InterstitialVideoAdBase videoAd;
    private ViewEventListener viewEventListener;
    /**
     * Stays null until PlayerSetupTask.onPostExecute creates it. This is why the audio, click,
     * visibility and progress paths all check it for null before use.
     */
    private VideoPlaybackController playbackController;
    /**
     * Holds the size reported by onVideoSizeChanged. A value of 0 means no report yet, and
     * getVideoWidth and getVideoHeight then fall back to the size declared by the ad.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    private final InterstitialLightVideoAdViewBinding binding;

    /**
     * Set when a new ad arrives and cleared only in PlayerSetupTask.onPostExecute. While it is
     * false, bindAd returns at once, so a plain reattach does not rebuild the views or start
     * another player task.
     */
    private boolean needsSetup = false;
    /**
     * Holds the last state passed to onPlaybackStateChanged, starting at 8. The value 128, on
     * which onPlaybackFinished fires, makes onClick route to the ad and stops visibility and focus
     * changes from resuming playback.
     */
    private int playbackState = 8;

    /**
     * Becomes true on the first state-16 callback that finds the loading layout still visible.
     * Until then, canCountImpression reports false.
     */
    private boolean loaded = false;

    /**
     * The two labels are used crosswise: when sound is on, the icon's description is
     * soundOffLabel, and when sound is off it is soundOnLabel (see setSoundButtonResources).
     */
    private final String soundOnLabel = getResources().getString(R.string.sound) + " "
            + getResources().getString(R.string.on);
    private final String soundOffLabel = getResources().getString(R.string.sound) + " "
            + getResources().getString(R.string.off);

    private final int soundOnIconRes = R.drawable.ads_ic_soundon;
    private final int soundOffIconRes = R.drawable.ads_ic_soundoff;

    /**
     * The one listener instance that PlayerSetupTask installs on the player, so all player
     * callbacks arrive here.
     */
    private final PlayerEventListener eventListener = new PlayerEventListener();
    /**
     * A main-looper handler that drives the progress loop through message 101. Detach, a new ad,
     * and states 128 and 32 remove pending 101 messages, which ends the loop.
     */
    private final Handler handler = new ProgressHandler();
    /**
     * One delegate shared by the root layout and by the skip layout's parent. Each expand method
     * registers its view's enlarged rectangle on it, and state 128 registers the hidden sound icon
     * again with no rectangle.
     */
    ExpandableTouchDelegate touchDelegate = new ExpandableTouchDelegate(this);
    private boolean clickPending = false;
    private final GestureDetector gestureDetector;

    public InterstitialLightVideoAdView(Context context) {
        this(context, null);
    }

    public InterstitialLightVideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Touches go first through onTouch to the gesture detector. When the detector does not consume
     * them, the view's normal click handling calls onClick, and onClick acts only if onSingleTapUp
     * has just set clickPending.
     */
    public InterstitialLightVideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = InterstitialLightVideoAdViewBinding.inflate(LayoutInflater.from(context), this, true);
        setOnClickListener(this);
        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Lets the following onClick know that it comes from a single tap
                clickPending = true;
                return false;
            }
        };
        gestureDetector = new GestureDetector(getContext(), listener);
        setOnTouchListener(this);
    }

    /**
     * Has a side effect: each call that returns true also calls setImpressionEvent on the ad.
     * PlayerEventListener calls it directly right after setting loaded, besides any calls made
     * through the base class.
     */
    @Override
    public boolean canCountImpression() {
        if (videoAd != null && loaded) {
            videoAd.setImpressionEvent();
            return true;
        }
        return false;
    }

    @Override
    public long getImpressionDelay() {
        return 0;
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    /**
     * Binds an ad that was set before the view attached. If no ad is pending setup, bindAd returns
     * without doing anything.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindAd();
    }

    /**
     * Maps the codes sent by AudioFocusManager: 2 pauses, 3 lowers the volume, and 1 restores the
     * volume and resumes only when the view is shown and focused. Any other code is ignored, as is
     * every code before the controller exists.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (playbackController == null) {
            return;
        }
        switch (focusChange) {
            case 2:
                pausePlayback();
                break;
            case 3:
                playbackController.duckVolume();
                break;
            case 1:
                playbackController.restoreVolume();
                resumePlaybackIfVisible();
                break;
            default:
        }
    }

    /**
     * In any state other than 128, a tap toggles playback through the controller and then clears
     * the flag, so a later click that does not follow a tap is ignored.
     */
    @Override
    public void onClick(View v) {
        if (!clickPending) {
            // Only clicks that follow a single tap on this view are handled
            return;
        }
        if (playbackState == 128) {
            // Playback has completed, so the click goes to the ad
            videoAd.setClickEvent(true);
            return;
        }
        if (playbackController != null) {
            playbackController.togglePlayback(null);
        }
        clickPending = false;
    }

    /**
     * Cancels the pending progress update before pausing, so no 500 ms refresh fires after detach.
     * The player itself is not released here.
     */
    @Override
    public void onDetachedFromWindow() {
        if (handler.hasMessages(101)) {
            handler.removeMessages(101);
        }
        pausePlayback();
        super.onDetachedFromWindow();
    }

    /**
     * Visibility changes pause the video or resume it through resumePlaybackIfVisible, which also
     * requires window focus.
     */
    @Override
    public void onHalfVisibilityChanged(boolean isHalfVisible) {
        if (playbackState == 128) {
            // Playback has completed, the video is not resumed.
            return;
        }
        if (isHalfVisible) {
            resumePlaybackIfVisible();
        } else {
            pausePlayback();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Gaining focus while less than half visible does not start playback, because
     * resumePlaybackIfVisible needs both conditions.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (playbackState == 128) {
            // Playback has completed, the video is not resumed.
            return;
        }
        if (hasWindowFocus) {
            resumePlaybackIfVisible();
        } else {
            pausePlayback();
        }
    }

    public void setViewEventListener(ViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    public void setMraidViewEventListener(LightVideoMediaSurfaceView.EndCardEventListener listener) {
        binding.interstitialAdMediaView.setMraidViewEventListener(listener);
    }

    /**
     * A null ad is ignored. A different ad cancels the pending progress message and marks setup as
     * needed; passing the same ad again only re-runs bindAd (which does nothing unless setup is
     * still pending), onAdChanged and startOmSession. When the inherited attached flag is false,
     * binding waits for onAttachedToWindow.
     */
    public void setVideoAd(InterstitialVideoAdBase videoAd) {
        if (videoAd == null) {
            return;
        }
        if (videoAd != this.videoAd) {
            if (handler.hasMessages(101)) {
                handler.removeMessages(101);
            }
            this.videoAd = videoAd;
            needsSetup = true;
        }
        if (attached) {
            bindAd();
        }
        onAdChanged();
        startOmSession();
    }

    /**
     * Runs on every non-null setVideoAd call, including repeats with the same ad, and passes this
     * view and true to the ad.
     */
    private void startOmSession() {
        videoAd.startOmSession(this, true);
    }

    /**
     * The view-more constraints are applied in their own ConstraintSet before
     * applyLandscapeConstraints or applyPortraitConstraints clones the root. That later clone
     * therefore already contains them, and the duration and sound icon rules are anchored to the
     * updated bar.
     */
    public void updateLayoutForOrientation(boolean isLandscape) {
        applyBadgeMargin();

        setViewMoreLayoutConstraint(isLandscape);
        if (isLandscape) {
            applyLandscapeConstraints();
        } else {
            applyPortraitConstraints();
        }

        binding.interstitialAdMediaView.showEndCard();
    }

    /**
     * Does nothing before the player task finishes, because the controller is still null at that
     * point.
     */
    private void pausePlayback() {
        if (playbackController != null) {
            playbackController.pauseIfPlaying();
        }
    }

    private void applyBadgeMargin() {
        int badgeTopMargin = (int) getResources().getDimension(R.dimen.interstitialAd_ad_badge_text_margin_top);
        setTopMargin(binding.interstitialAdBadge, badgeTopMargin);
    }

    /**
     * setBottomMargin also sets the left and right margins to zero, so the bar's horizontal inset
     * comes only from the ConstraintSet margins in setViewMoreLayoutConstraint.
     */
    private void applyViewMoreMargin() {
        int viewMoreContainerBottomMargin = (int) getResources().getDimension(R.dimen.interstitialAd_view_more_container_margin_bottom);
        setBottomMargin(binding.interstitialAdViewMoreLayout,
                viewMoreContainerBottomMargin);
    }

    /**
     * A null or empty title keeps whatever text the layout already holds.
     */
    private void updateAdTitle() {
        String adTitle = videoAd.getTitle();
        if (adTitle != null && !adTitle.isEmpty()) {
            binding.interstitialAdViewMoreText.setText(adTitle);
        }
    }

    /**
     * clone copies the root's current constraints, so only the views that are cleared and
     * reconnected below change when applyTo writes the set back.
     */
    private void applyLandscapeConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.getRootLayout());
        setGuidelines(constraintSet);
        setDurationTextViewConstraintInLandscape(constraintSet);
        setSoundIconViewConstraintInLandscape(constraintSet);
        constraintSet.applyTo(binding.getRootLayout());
    }

    private void applyPortraitConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.getRootLayout());
        setGuidelines(constraintSet);
        setDurationTextViewConstraintInPortrait(constraintSet);
        setSoundIconViewConstraintInPortrait(constraintSet);
        constraintSet.applyTo(binding.getRootLayout());
    }

    /**
     * The AudioFocusManager is given this view as its callback, so focus changes come back through
     * onAudioFocusChange.
     */
    private void createPlaybackController(VideoPlayer player) {
        this.playbackController = new VideoPlaybackController(player, new AudioFocusManager(getContext(), this));
    }

    private void onAdClicked(View view) {
        videoAd.setClickEvent(true);
    }

    /**
     * Installed as the skip layout's click listener. Closing is left to the host listener, and the
     * click does nothing if no listener is set.
     */
    private void onCloseClicked(View v) {
        if (viewEventListener != null) {
            viewEventListener.onCloseRequested();
        }
    }

    /**
     * After toggling, the icon is set from isUnmuted, the controller's reported state, rather than
     * from an assumed flip.
     */
    private void onSoundClicked(View v) {
        if (playbackController != null) {
            playbackController.toggleMute();
            setSoundButtonResources(playbackController.isUnmuted());
        }
    }

    /**
     * Passes null to playIfAllowed. Whether playback actually starts is decided by the controller.
     */
    private void resumePlaybackIfVisible() {
        if (playbackController != null && isShownAndFocused()) {
            playbackController.playIfAllowed(null);
        }
    }

    private boolean isShownAndFocused() {
        return isHalfVisible() && hasWindowFocus();
    }

    /**
     * Triggered once, from the first state-16 callback that hides the loading layout. On success
     * the ad's end-card drawable goes to the media view; an error is dropped without any change to
     * this view.
     */
    private void loadEndCard() {
        videoAd.loadEndCard(getContext(), new ValueListener() {
            @Override
            public void onSuccess(ValueHolder result) {
                binding.interstitialAdMediaView.setEndCardImageDrawable(videoAd.getEndCardImage());
            }

            @Override
            public void onError(ValueHolder error) {
            }
        });
    }

    /**
     * Replaces the countdown digits with the skip label and adjusts the margins. It then makes the
     * layout clickable, which also makes shouldBlockTouch return false. The hit area is recomputed
     * because the text and margins change the layout's size.
     */
    private void showSkipAd() {
        binding.interstitialAdSkipText.setText(R.string.skip_ad);
        setStartEndMargins(binding.interstitialAdSkipText,
                R.dimen.interstitialAd_skip_text_margin_start, R.dimen.interstitialAd_skip_text_margin_end);
        binding.interstitialAdSkipLayout.setClickable(true);
        expandSkipHitArea();
    }

    /**
     * Runs for rewarded ads when state 128 arrives. It hides the remaining-time text, gives the
     * close control equal start and end margins, and recomputes the skip hit area for the changed
     * layout.
     */
    private void showCloseButton() {
        ViewUtils.setVisible(binding.interstitialAdRemainTimeText, false);
        int xButtonMargin = R.dimen.interstitialAd_x_button_standalone_margins;
        setStartEndMargins(binding.interstitialAdClose, xButtonMargin, xButtonMargin);
        expandSkipHitArea();
    }

    /**
     * Returning true consumes the touch, so while the countdown keeps the skip layout
     * non-clickable its click listener never fires. Once showSkipAd makes it clickable, the touch
     * passes through to onCloseClicked.
     */
    private boolean shouldBlockTouch(View v, MotionEvent event) {
        // If we don't block, the touch will hit an underlying view
        return !binding.interstitialAdSkipLayout.isClickable();
    }

    /**
     * needsSetup is cleared only in the task's onPostExecute, so the flag check here does not stop
     * a second call that arrives before the task finishes.
     */
    private void bindAd() {
        if (!needsSetup) {
            return;
        }

        binding.interstitialAdInfo.setAdType(videoAd);
        binding.interstitialAdMediaView.setAd(videoAd);

        // Rewarded ads show their time in interstitialAdRemainTimeText, which ProgressHandler
        // fills, so the duration text is hidden for them.
        if (videoAd.isRewarded()) {
            ViewUtils.setVisible(binding.interstitialVideoAdDurationText, false);
        }

        // Sets the initial skip and close visibility; later changes come from the progress loop
        // and the player states.
        updateSkipAndCloseViews(videoAd.isRewarded());

        binding.interstitialAdViewMoreLayout.setOnClickListener(this::onAdClicked);
        binding.interstitialAdSkipLayout.setOnClickListener(this::onCloseClicked);
        binding.interstitialAdSkipLayout.setOnTouchListener(this::shouldBlockTouch);

        // Fetches the video player in the background, then attaches it to the media view
        new PlayerSetupTask().executeOnExecutor(ThreadPoolHolder.getInstance().getExecutor());
        scheduleTouchDelegateSetup();
    }

    /**
     * Waits for one global layout so the views have real sizes; before layout, getWidth and
     * getHeight return 0 and every expansion would be zero. The work is then posted to run after
     * that pass, and the listener removes itself so each call acts once.
     */
    private void scheduleTouchDelegateSetup() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.getRootLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        expandCloseHitArea();
                        expandSoundHitArea();
                        expandViewMoreHitArea();
                        // The root layout owns the delegate for the info, sound and view-more
                        // areas, while expandSkipHitArea attaches the same delegate to the skip
                        // layout's parent.
                        binding.getRootLayout().setTouchDelegate(touchDelegate);
                    }
                });
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Expands the interstitialAdInfo view by half its smaller side. For example, a 48x32 view
     * gives expandBy = 16, so its 48x32 rectangle becomes 80x64.
     */
    private void expandCloseHitArea() {
        Rect closeHitRect = new Rect();
        binding.interstitialAdInfo.getHitRect(closeHitRect);
        int expandBy = Math.min(binding.interstitialAdInfo.getWidth(),
                binding.interstitialAdInfo.getHeight()) / 2;
        // The hit area is extended on all sides
        closeHitRect.left -= expandBy;
        closeHitRect.top -= expandBy;
        closeHitRect.right += expandBy;
        closeHitRect.bottom += expandBy;
        touchDelegate.setTouchArea(closeHitRect, binding.interstitialAdInfo);
    }

    /**
     * smallestScreenWidthDp does not change with rotation, so a device counts as small in both
     * orientations.
     */
    private boolean isSmallScreen() {
        return getResources().getConfiguration().smallestScreenWidthDp < 412;
    }

    /**
     * Called from showSkipAd, showCloseButton, each rewarded state-16 callback, and the 9 s and 1
     * s remaining ticks. Each call adds a fresh one-shot layout listener. Example: a 120x40 skip
     * layout gives expandBy = 20, so the left edge moves 20 px left and the bottom 20 px down.
     */
    private void expandSkipHitArea() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup skipLayoutParent = (ViewGroup) binding.interstitialAdSkipLayout.getParent();
                skipLayoutParent.post(() -> {
                    // The whole Skip View is the one capturing touches, so its hit area
                    // is extended to the left and below
                    Rect skipHitRect = new Rect();
                    binding.interstitialAdSkipLayout.getHitRect(skipHitRect);
                    int expandBy = Math.min(binding.interstitialAdSkipLayout.getWidth(),
                            binding.interstitialAdSkipLayout.getHeight()) / 2;
                    skipHitRect.left -= expandBy;
                    skipHitRect.bottom += expandBy;

                    // For small screen landscape, the top edge moves down and the right edge moves out
                    if (isSmallScreen() && isLandscape()) {
                        skipHitRect.top += expandBy;
                        skipHitRect.right += expandBy;
                    } else {
                        // Otherwise the hit area reaches the parent's top and right edges
                        Rect skipParentHitRect = new Rect();
                        skipLayoutParent.getHitRect(skipParentHitRect);
                        skipHitRect.top = skipParentHitRect.top;
                        skipHitRect.right = skipParentHitRect.right;
                    }

                    touchDelegate.setTouchArea(skipHitRect, binding.interstitialAdSkipLayout);
                    skipLayoutParent.setTouchDelegate(touchDelegate);
                });
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Example: a 36x36 icon gives expandBy = 18, so the left, top and bottom edges each move 18 px
     * outward before the right edge is chosen.
     */
    private void expandSoundHitArea() {
        // The hit area is extended on the left, top and bottom sides
        Rect soundHitRect = new Rect();
        binding.interstitialAdVideoSoundIcon.getHitRect(soundHitRect);
        int expandBy = Math.min(binding.interstitialAdVideoSoundIcon.getWidth(),
                binding.interstitialAdVideoSoundIcon.getHeight()) / 2;
        soundHitRect.left -= expandBy;
        soundHitRect.top -= expandBy;
        soundHitRect.bottom += expandBy;
        if (isSmallScreen() && isLandscape()) {
            // If the screen is in landscape, and it's a smallScreen we extend by expandBy
            soundHitRect.right += expandBy;
        } else {
            // Otherwise the parent's right edge is used as the right coordinate
            Rect soundHolder = new Rect();
            ((ViewGroup) binding.interstitialAdVideoSoundIcon.getParent()).getHitRect(soundHolder);
            soundHitRect.right = soundHolder.right;
        }
        touchDelegate.setTouchArea(soundHitRect, binding.interstitialAdVideoSoundIcon);
    }

    /**
     * The first expandBy is taken from the sound icon and is used only for heightToExpand. With a
     * 40 px sound-icon bottom margin and a 36 px icon, heightToExpand = 40 - 18 = 22, so in
     * small-screen portrait the top edge rises 22 px.
     */
    private void expandViewMoreHitArea() {
        // The hit area reaches down to the bottom of the parent
        Rect viewMoreHitRect = new Rect();
        binding.interstitialAdViewMoreLayout.getHitRect(viewMoreHitRect);
        int expandBy = Math.min(binding.interstitialAdVideoSoundIcon.getWidth(),
                binding.interstitialAdVideoSoundIcon.getHeight()) / 2;
        int bottomMarginWidth = getResources()
                .getDimensionPixelSize(R.dimen.interstitialAd_sound_icon_margin_bottom);
        int heightToExpand = bottomMarginWidth - expandBy;

        Rect containerHitRect = new Rect();
        ((ViewGroup) binding.interstitialAdViewMoreLayout.getParent()).getHitRect(containerHitRect);
        if (isSmallScreen() && !isLandscape()) {
            // For small screen portrait, the hit area spans the width of the parent
            viewMoreHitRect.top -= heightToExpand;
            viewMoreHitRect.left = containerHitRect.left;
            viewMoreHitRect.right = containerHitRect.right;
        } else {
            // The else branch recomputes expandBy from the view-more layout itself. For example,
            // an 80x60 layout gives 30.
            expandBy = Math.min(binding.interstitialAdViewMoreLayout.getWidth(),
                    binding.interstitialAdViewMoreLayout.getHeight()) / 2;
            viewMoreHitRect.top -= expandBy;
            viewMoreHitRect.left -= expandBy;
            // The viewMoreHitRect may be very close, or overlapping with the soundIcon,
            // so the gap between them is checked
            Rect soundHitRect = new Rect();
            binding.interstitialAdVideoSoundIcon.getHitRect(soundHitRect);
            int diff = soundHitRect.left - viewMoreHitRect.right;
            // If the gap is not larger than expandBy, the right side of viewMoreHitRect
            // grows by half the gap, otherwise it grows by expandBy
            viewMoreHitRect.right = diff > expandBy ?
                    viewMoreHitRect.right + expandBy :
                    viewMoreHitRect.right + (diff / 2);
        }
        // In both branches the bottom edge is set to the parent's bottom edge.
        viewMoreHitRect.bottom = containerHitRect.bottom;
        touchDelegate.setTouchArea(viewMoreHitRect, binding.interstitialAdViewMoreLayout);
    }

    /**
     * clear removes every constraint on the view, including any portrait link to the bar's top.
     * Linking both TOP and BOTTOM to the bar then centres the duration text vertically on it.
     */
    private void setDurationTextViewConstraintInLandscape(ConstraintSet constraintSet) {
        int durationViewId = binding.interstitialVideoAdDurationText.getId();
        constraintSet.clear(durationViewId);
        int viewMoreLayoutId = binding.interstitialAdViewMoreLayout.getId();
        constraintSet.connect(durationViewId,
                ConstraintSet.TOP, viewMoreLayoutId, ConstraintSet.TOP);
        constraintSet.connect(durationViewId,
                ConstraintSet.BOTTOM, viewMoreLayoutId, ConstraintSet.BOTTOM);
    }

    /**
     * In portrait the duration text sits above the bar, its bottom tied to the bar's top with the
     * dimension margin.
     */
    private void setDurationTextViewConstraintInPortrait(ConstraintSet constraintSet) {
        int durationTextViewId = binding.interstitialVideoAdDurationText.getId();
        constraintSet.clear(durationTextViewId);
        int textMarginBottom = (int) getResources()
                .getDimension(R.dimen.interstitialAd_duration_text_margin_bottom);
        int viewMoreLayoutId = binding.interstitialAdViewMoreLayout.getId();
        constraintSet.connect(durationTextViewId,
                ConstraintSet.BOTTOM, viewMoreLayoutId, ConstraintSet.TOP, textMarginBottom);
    }

    /**
     * Like the duration text in landscape, the sound icon is cleared and centred vertically on the
     * view-more bar.
     */
    private void setSoundIconViewConstraintInLandscape(ConstraintSet constraintSet) {
        int soundIconViewId = binding.interstitialAdVideoSoundIcon.getId();
        constraintSet.clear(soundIconViewId);
        int viewMoreLayoutId = binding.interstitialAdViewMoreLayout.getId();
        constraintSet.connect(soundIconViewId,
                ConstraintSet.TOP, viewMoreLayoutId, ConstraintSet.TOP);
        constraintSet.connect(soundIconViewId,
                ConstraintSet.BOTTOM, viewMoreLayoutId, ConstraintSet.BOTTOM);
    }

    /**
     * In portrait the sound icon sits above the bar. The same dimension sets this gap and the
     * heightToExpand used in expandViewMoreHitArea.
     */
    private void setSoundIconViewConstraintInPortrait(ConstraintSet constraintSet) {
        int soundIconViewId = binding.interstitialAdVideoSoundIcon.getId();
        constraintSet.clear(soundIconViewId);
        int textMarginBottom = (int) getResources()
                .getDimension(R.dimen.interstitialAd_sound_icon_margin_bottom);
        int viewMoreLayoutId = binding.interstitialAdViewMoreLayout.getId();
        constraintSet.connect(soundIconViewId,
                ConstraintSet.BOTTOM, viewMoreLayoutId, ConstraintSet.TOP, textMarginBottom);
    }


    /**
     * The dimension values are truncated to whole pixels by the int cast before they are used as
     * guideline offsets.
     */
    private void setGuidelines(ConstraintSet constraintSet) {
        int guideStartId = binding.interstitialAdGuideStart.getId();
        int guideEndId = binding.interstitialAdGuideEnd.getId();
        int guideLineBegin = (int) getResources()
                .getDimension(R.dimen.interstitialAd_layout_guideline_begin);
        int guideLineEnd = (int) getResources()
                .getDimension(R.dimen.interstitialAd_layout_guideline_end);
        constraintSet.setGuidelineBegin(guideStartId, guideLineBegin);
        constraintSet.setGuidelineEnd(guideEndId, guideLineEnd);
    }

    /**
     * In landscape the bar is inset from both guidelines by marginHorizontal and given a minimum
     * width. Portrait sets both back to 0. Each branch writes START/END and LEFT/RIGHT alike.
     */
    private void setViewMoreLayoutConstraint(boolean isLandscape) {
        applyViewMoreMargin();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.getRootLayout());
        int viewMoreLayoutId = binding.interstitialAdViewMoreLayout.getId();
        int guideStartId = binding.interstitialAdGuideStart.getId();
        int guideEndId = binding.interstitialAdGuideEnd.getId();
        if (isLandscape) {
            int marginHorizontal = (int) getResources()
                    .getDimension(R.dimen.interstitialAd_view_more_layout_margin_horizontal);
            int minWidth = (int) getResources()
                    .getDimension(R.dimen.interstitialAd_view_more_layout_minWidth);
            constraintSet.constrainMinWidth(viewMoreLayoutId, minWidth);
            constraintSet.connect(viewMoreLayoutId, ConstraintSet.START,
                    guideStartId, ConstraintSet.START, marginHorizontal);
            constraintSet.connect(viewMoreLayoutId, ConstraintSet.END,
                    guideEndId, ConstraintSet.END, marginHorizontal);
            constraintSet.connect(viewMoreLayoutId, ConstraintSet.LEFT,
                    guideStartId, ConstraintSet.LEFT, marginHorizontal);
            constraintSet.connect(viewMoreLayoutId, ConstraintSet.RIGHT,
                    guideEndId, ConstraintSet.RIGHT, marginHorizontal);
        } else {
            // No horizontal margins and a width of 0
            constraintSet.constrainMinWidth(viewMoreLayoutId, 0);
            constraintSet.connect(viewMoreLayoutId, ConstraintSet.START, guideStartId, ConstraintSet.START, 0);
            constraintSet.connect(viewMoreLayoutId, ConstraintSet.END, guideEndId, ConstraintSet.END, 0);
            constraintSet.connect(viewMoreLayoutId, ConstraintSet.LEFT, guideStartId, ConstraintSet.LEFT, 0);
            constraintSet.connect(viewMoreLayoutId, ConstraintSet.RIGHT, guideEndId, ConstraintSet.RIGHT, 0);
        }
        constraintSet.applyTo(binding.getRootLayout());
    }

    /**
     * The ad's duration is multiplied by 1000 to match the millisecond position that formatTime
     * subtracts. For example, 30 at position 0 gives "0:30". A zero duration blanks the text.
     * Called only after createPlaybackController, so the controller is non-null here.
     */
    private void updateDurationLabel() {
        if (getDuration() != 0) {
            updateTimeText(getDuration() * 1000, playbackController.getPlaybackPosition());
        } else {
            binding.interstitialVideoAdDurationText.setText("");
        }
    }

    /**
     * For non-rewarded ads the skip offset is shown in whole seconds, so 5500 ms appears as "5"
     * after integer division. Both branches also hide one view, held in showView: the skip text
     * for rewarded ads, and the close control for non-rewarded ones.
     */
    private void updateSkipAndCloseViews(boolean isRewarded) {
        View showView;
        if (isRewarded) {
            // For rewarded ads, we hide the skip view for now (the view itself is clickable, so we hide it)
            ViewUtils.setVisible(binding.interstitialAdSkipLayout, false);
            showView = binding.interstitialAdSkipText;
        } else {
            // When non-rewarded, the textView is the one that holds the countdown
            ViewUtils.setVisible(binding.interstitialAdSkipText, true);
            long skipTimeLeft = videoAd.getSkipOffset() / 1000;
            binding.interstitialAdSkipText.setText(String.valueOf(skipTimeLeft));
            ViewUtils.setVisible(binding.interstitialAdRemainTimeText, false);
            showView = binding.interstitialAdClose;
        }
        ViewUtils.setVisible(showView, false);
    }

    /**
     * Always starts with the sound-off icon without asking the controller. Later updates come from
     * onSoundClicked.
     */
    private void setupSoundButton() {
        setSoundButtonResources(false);
        binding.interstitialAdVideoSoundIcon.setOnClickListener(this::onSoundClicked);
    }

    /**
     * Both branches use the same view; only the icon resource and the description differ.
     */
    private void setSoundButtonResources(boolean soundOn) {
        ImageView soundIconView;
        int soundIconRes;
        String description;
        if (soundOn) {
            soundIconView = binding.interstitialAdVideoSoundIcon;
            soundIconRes = soundOnIconRes;
            description = soundOffLabel;
        } else {
            soundIconView = binding.interstitialAdVideoSoundIcon;
            soundIconRes = soundOffIconRes;
            description = soundOnLabel;
        }
        setIconAndDescription(soundIconView, soundIconRes, description);
    }

    /**
     * The icon's resource id is also stored as the view's tag, so the current icon can be read
     * back from the view.
     */
    private void setIconAndDescription(ImageView iconView, int soundIconRes, String description) {
        iconView.setImageResource(soundIconRes);
        iconView.setTag(soundIconRes);
        iconView.setContentDescription(description);
    }

    private void setTopMargin(View view, int value) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = value;
        view.setLayoutParams(params);
    }

    /**
     * Sets the bottom margin and also zeroes the left and right margins.
     */
    private void setBottomMargin(View view, int value) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = value;
        params.leftMargin = 0;
        params.rightMargin = 0;
        view.setLayoutParams(params);
    }

    /**
     * The arguments are dimension resource ids, not pixels. They are resolved here and truncated
     * to int.
     */
    private void setStartEndMargins(View view, int left, int right) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginStart((int) getResources().getDimension(left));
        params.setMarginEnd((int) getResources().getDimension(right));
        view.setLayoutParams(params);
    }

    private long getDuration() {
        return videoAd.getVideoDuration();
    }

    /**
     * Prefers the size reported by the player and uses the ad's declared size only while no report
     * has arrived.
     */
    private int getVideoWidth() {
        return videoWidth == 0 ? videoAd.getVideoWidth() : videoWidth;
    }

    private int getVideoHeight() {
        return videoHeight == 0 ? videoAd.getVideoHeight() : videoHeight;
    }

    private void updateTimeText(long duration, long currentPosition) {
        String videoDuration = formatTime(duration, currentPosition);
        binding.interstitialVideoAdDurationText.setText(videoDuration);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Shows the time remaining, not the time elapsed. For example, 95000 ms with position 20000
     * leaves 75000 ms, giving "1:15". Less than a second left shows "0:00". Locale.US keeps the
     * digits ASCII whatever the device locale.
     */
    private String formatTime(long durationInMilli, long currentPositionInMilli) {
        long durationInSec = durationInMilli - currentPositionInMilli;
        long sec = (durationInSec / 1000) % 60;
        long minute = (durationInSec / 1000) / 60;
        return String.format(Locale.US, "%d:%02d", minute, sec);
    }

    /**
     * These four methods forward directly to the media view and touch no state of this class.
     */
    public void hideEndCard() {
        binding.interstitialAdMediaView.hideEndCard();
    }

    public void release() {
        binding.interstitialAdMediaView.release();
    }

    public void pauseMraid() {
        binding.interstitialAdMediaView.pauseMraid();
    }

    public void resumeMraid() {
        binding.interstitialAdMediaView.resumeMraid();
    }

    /**
     * Runs on the main looper, so handleMessage can update views directly. Message 101 reschedules
     * itself until something removes it. showCountdown, once set false, is never set back to true.
     */
    public class ProgressHandler extends Handler {
        // Updates the time texts and the countdown time for skipping
        private boolean showCountdown = true;

        private ProgressHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 101:
                    // Returning here skips the resend at the end, so a tick that runs before the
                    // controller exists ends the loop.
                    if (playbackController == null) {
                        return;
                    }
                    // Rewarded ads update only the remaining-time text. Other ads update both the
                    // duration text and the skip countdown.
                    long playbackPosition = playbackController.getPlaybackPosition();
                    long duration = playbackController.getVideoDuration();
                    if (videoAd.isRewarded()) {
                        updateRemainingTimeText(playbackPosition, duration);
                    } else {
                        updateTimeText(duration, playbackPosition);
                        updateSkipCountdown(playbackPosition, duration);
                    }
                    //repeat the message approximately every 500ms
                    sendEmptyMessageDelayed(101, 500);
                    break;
                default:
            }
        }

        /**
         * When zero or fewer seconds remain, the last text stays as it is. At 9 s and 1 s
         * remaining the skip hit area is recomputed; with 500 ms ticks the same second is often
         * seen on two ticks, so that can run twice.
         */
        private void updateRemainingTimeText(long position, long duration) {
            int remainingTime = computeRemainingSeconds(position, duration);
            if (remainingTime > 0) {
                String remainingTimeText = getResources()
                        .getQuantityString(
                                R.plurals.remaining_time_sec,
                                remainingTime,
                                remainingTime);
                binding.interstitialAdRemainTimeText.setText(remainingTimeText);
            }
            if (remainingTime == 9 || remainingTime == 1) {
                expandSkipHitArea();
            }
        }

        /**
         * Rounds up to whole seconds. For example, 10000 - 1500 = 8500 ms gives (8500 + 999) /
         * 1000 = 9, while exactly 8000 ms gives 8. The result reaches 0 only at or past the end.
         */
        private int computeRemainingSeconds(long position, long duration) {
            return (int) ((duration - position + 999) / 1000);
        }

        /**
         * Example with skipOffset 5000 and duration 30500: duration % 1000 is 500. At position
         * 2000 the value is (5000 + 500 - 2000) / 1000 = 3; at 4600 it is 900 / 1000 = 0, so the
         * skip control appears and onSkipAvailable fires a single time.
         */
        private void updateSkipCountdown(long playbackPosition, long duration) {
            if (!showCountdown) {
                return;
            }
            long skipOffset = videoAd.getSkipOffset();
            long elapsedTime = playbackPosition;
            long skipTimeLeft = (skipOffset + (duration % 1000) - elapsedTime) / 1000;
            if (skipTimeLeft > 0) {
                binding.interstitialAdSkipLayout.setClickable(false);
                binding.interstitialAdSkipText.setText(String.valueOf(skipTimeLeft));
            } else {
                showSkipAd();
                showCountdown = false;
                if (viewEventListener != null) {
                    viewEventListener.onSkipAvailable();
                }
            }
        }
    }

    /**
     * The switch first applies the effects of the state. Then the state is stored and forwarded to
     * the media view, and the end-card checks run for every state, including ones the switch
     * ignores.
     */
    public class PlayerEventListener implements PlaybackInfoListener {
        private PlayerEventListener() {
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                // Starts the progress loop. Only the first time, while the loading layout is still
                // visible, does it mark the ad loaded, count the impression and load the end card.
                // The rewarded skip layout, onPlaybackStarted and keep-screen-on repeat on every
                // state-16 callback.
                case 16:
                    handler.sendEmptyMessage(101);
                    if (binding.loadingProgressLayout.getVisibility() == View.VISIBLE) {
                        ViewUtils.setVisible(binding.loadingProgressLayout, false);
                        Logger.logDebug("InterstitialLightVideoAdView", "hide Loading Progress layout");

                        loaded = true;
                        canCountImpression();
                        loadEndCard();
                    }

                    if (videoAd.isRewarded()) {
                        //show skip button while playing
                        ViewUtils.setVisible(binding.interstitialAdSkipLayout, true);
                        expandSkipHitArea();
                    }
                    if (viewEventListener != null) {
                        viewEventListener.onPlaybackStarted();
                    }
                    setKeepScreenOn(true);
                    break;

                // Stops the loop. Rewarded ads switch to the close control, while other ads hide
                // the duration text. The sound icon is hidden and registered on the delegate again
                // without a rectangle.
                case 128:
                    handler.removeMessages(101);
                    if (videoAd.isRewarded()) {
                        showCloseButton();
                    } else {
                        ViewUtils.setVisible(binding.interstitialVideoAdDurationText, false);
                    }

                    ViewUtils.setVisible(binding.interstitialAdVideoSoundIcon, false);
                    touchDelegate.setTouchArea(binding.interstitialAdVideoSoundIcon);

                    if (viewEventListener != null) {
                        viewEventListener.onPlaybackFinished();
                    }
                    setKeepScreenOn(false);
                    break;

                // Stops the loop and lets the screen turn off, without changing any view.
                case 32:
                    handler.removeMessages(101);
                    setKeepScreenOn(false);
                    break;
                default:
            }
            // Stored after the switch. The code inside the switch therefore still sees the
            // previous state, and onClick and the visibility callbacks see 128 only from this
            // point.
            playbackState = state;
            binding.interstitialAdMediaView.onPlaybackStateChanged(state);

            // The host's onPlaybackStateChanged is called only while the media view has an
            // end-card image or is showing the end card.
            if (binding.interstitialAdMediaView.hasEndCardImage()
                    || binding.interstitialAdMediaView.isEndCardShowing()) {
                if (viewEventListener != null) {
                    viewEventListener.onPlaybackStateChanged();
                }
            }

            // Once the end card shows, the view-more bar and the gradient are set to GONE, and
            // nothing in this class makes them visible again.
            if (binding.interstitialAdMediaView.isEndCardShowing()) {
                binding.interstitialAdViewMoreLayout.setVisibility(GONE);
                binding.bottomGradientView.setVisibility(GONE);
            }
        }

        @Override
        public void onPlayerError(int code, int extra) {
            // Only the code is logged. The host is told of the error, and the stored playback
            // state is left unchanged.
            Logger.logError("InterstitialLightVideoAdView", "onPlayError: " + code);
            if (viewEventListener != null) {
                viewEventListener.onPlayError();
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        /**
         * The stored size is used by getVideoWidth and getVideoHeight when PlayerSetupTask
         * attaches the player, and it is also sent straight to the media view.
         */
        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            InterstitialLightVideoAdView.this.videoWidth = videoWidth;
            InterstitialLightVideoAdView.this.videoHeight = videoHeight;
            binding.interstitialAdMediaView.setVideoSize(videoWidth, videoHeight);
        }
    }

    /**
     * doInBackground runs on the shared thread pool and only fetches and configures the player.
     * onPostExecute runs on the main thread and touches the views. The cast requires
     * getVideoPlayer to return a VideoPlayerImpl; any other type throws ClassCastException.
     */
    public class PlayerSetupTask extends AsyncTask<Void, Void, Void> {
        private VideoPlayer player;

        private PlayerSetupTask() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            player = videoAd.getVideoPlayer();
            player.setOffsetList(videoAd.getProgressMilestones());
            ((VideoPlayerImpl) player).setPlaybackInfoListener(eventListener);
            return null;
        }

        /**
         * The order matters: the controller must exist before updateDurationLabel reads its
         * position and before resumePlaybackIfVisible can start playback. needsSetup is cleared
         * only once the player is attached.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            binding.interstitialAdMediaView.attachVideoPlayer(player,
                    getVideoWidth(),
                    getVideoHeight());
            createPlaybackController(player);
            needsSetup = false;
            setupSoundButton();
            if (!videoAd.isRewarded()) {
                updateDurationLabel();
            }
            resumePlaybackIfVisible();
            updateAdTitle();
        }
    }

    /**
     * Callbacks to the host. Every call site checks for null, so registering a listener is
     * optional.
     */
    public interface ViewEventListener {
        void onCloseRequested();

        void onSkipAvailable();

        void onPlaybackStateChanged();

        void onPlaybackStarted();

        void onPlaybackFinished();

        void onPlayError();
    }
}
