/*
 * Hosts an MRAID web view for an interstitial HTML ad, with a countdown and a skip/close control
 * layered over it. setAd picks the countdown: 5 seconds for non-rewarded ads and 15 seconds for
 * rewarded ones. It sets the initial countdown display and loads the ad's HTML once the view is
 * attached and a web view has been given via setMraidView. Visibility changes drive onShown and
 * onHidden, which resume or pause the web view, the countdown and audio focus together.
 * setMraidView must therefore be called before the view changes visibility. Taps on the skip
 * layout reach the ViewEventListener, and touch delegates enlarge the tap areas of the ad info
 * view and the skip layout after layout.
 */
package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.samsung.android.mas.R;
import com.samsung.android.mas.databinding.HtmlAdViewBinding;
import com.samsung.android.mas.internal.adformats.InterstitialHtmlAdBase;
import com.samsung.android.mas.internal.mraid.MraidWebView;
import com.samsung.android.mas.internal.utils.CountdownTimer;
import com.samsung.android.mas.internal.utils.view.ExpandableTouchDelegate;
import com.samsung.android.mas.internal.utils.view.ViewUtils;

public class HTMLAdView extends AdView {

    /**
     * Focus is requested in onShown and abandoned in onHidden; its change callback is consumeInt,
     * so focus changes are not acted on.
     */
    private final AudioFocusManager audioFocusManager;

    private InterstitialHtmlAdBase htmlAd;
    private MraidWebView mraidView;
    private final HtmlAdViewBinding binding;
    private ViewEventListener viewEventListener;
    private CountdownTimer countdownTimer;
    /**
     * Both touch-area expansions pass their rectangle and target view to this one instance and
     * install it on the target's parent.
     */
    private final ExpandableTouchDelegate touchAreaExpander = new ExpandableTouchDelegate(this);

    /**
     * No-op sink used as the audio focus callback, discarding the value it receives.
     */
    private static void consumeInt(int ignored) {
    }

    /**
     * Rounds up to whole seconds: 4001 ms gives 5000 / 1000.0 = 5, 4000 ms gives 4.999 truncated
     * to 4, and 0 gives 0.
     */
    private int toSeconds(long millis) {
        return (int) ((millis + 999) / 1000.0);
    }

    /**
     * Countdown for non-rewarded ads: 5000 ms with 500 ms ticks, showing bare seconds.
     */
    private CountdownTimer createShortCountdown() {
        return new CountdownTimer(5000, 500, new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                int remainingSeconds = toSeconds(millisUntilFinished);
                binding.remainTimeText.setText(String.valueOf(remainingSeconds));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the skip control becomes clickable, and the listener
                // gets onSkipClicked then onTimerFinished without any tap.
                showSkipButton();
                if (viewEventListener != null) {
                    viewEventListener.onSkipClicked();
                    viewEventListener.onTimerFinished();
                }
            }
        });
    }

    public HTMLAdView(Context context) {
        this(context, null);
    }

    public HTMLAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The binding is inflated straight into this view; the skip layout reports clicks through
     * onCloseClicked, while its touch listener swallows touches for as long as it is not
     * clickable.
     */
    public HTMLAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = HtmlAdViewBinding.inflate(LayoutInflater.from(context), this, true);

        binding.skipLayout.setOnClickListener(this::onCloseClicked);
        // shouldBlockTouch returns true while skipLayout is not clickable, which consumes the
        // touch so the click listener cannot fire.
        binding.skipLayout.setOnTouchListener(this::shouldBlockTouch);
        audioFocusManager = new AudioFocusManager(getContext(), HTMLAdView::consumeInt);
        expandSkipButtonTouchArea();
    }

    private void expandSkipButtonTouchArea() {
        // Expand the ad info view's touch area on every side by half of its shorter side.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once on the first global layout and posts to the parent, so the delegate is
                // built from the sizes of a finished layout pass.
                final ViewGroup parent = (ViewGroup) binding.adInfo.getParent();
                parent.post(() -> applyTouchDelegate(parent));
                // Removing the listener stops every later layout from reinstalling the delegate.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            private void applyTouchDelegate(ViewGroup parent) {
                Rect viewRect = new Rect();
                binding.adInfo.getHitRect(viewRect);
                // A 40x24 px ad info view gives extendVal 12, so its 40x24 hit rect grows to
                // 64x48. getHitRect is in parent coordinates, which is why the delegate goes on
                // the parent.
                int extendVal = Math.min(binding.adInfo.getWidth(), binding.adInfo.getHeight()) / 2;
                viewRect.left -= extendVal;
                viewRect.top -= extendVal;
                viewRect.right += extendVal;
                viewRect.bottom += extendVal;
                touchAreaExpander.setTouchArea(viewRect, binding.adInfo);
                parent.setTouchDelegate(touchAreaExpander);
            }
        });
    }

    /**
     * Each call registers a fresh one-shot listener, so calling it again recomputes the area from
     * the skip layout's current size after the next layout.
     */
    private void expandCloseButtonTouchArea() {
        // Expand the skip layout's touch area left and down by half of its shorter side, and up and right to the parent's edges
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ViewGroup parent = (ViewGroup) binding.skipLayout.getParent();
                parent.post(() -> applyTouchDelegate(parent));
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            private void applyTouchDelegate(ViewGroup parent) {
                Rect viewRect = new Rect();
                binding.skipLayout.getHitRect(viewRect);
                // A 48x32 px skip layout gives extendVal 16: left moves 16 px out and bottom 16 px
                // down, while top and right are copied from the parent's own hit rect.
                int extendVal = Math.min(binding.skipLayout.getWidth(), binding.skipLayout.getHeight()) / 2;
                viewRect.left -= extendVal;
                viewRect.bottom += extendVal;
                Rect parentRect = new Rect();
                parent.getHitRect(parentRect);
                viewRect.top = parentRect.top;
                viewRect.right = parentRect.right;
                touchAreaExpander.setTouchArea(viewRect, binding.skipLayout);
                parent.setTouchDelegate(touchAreaExpander);
            }
        });
    }

    /**
     * Countdown for rewarded ads: 15000 ms with 500 ms ticks, showing pluralised seconds text.
     */
    private CountdownTimer createLongCountdown() {
        return new CountdownTimer(15000, 500, new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                int remainedTime = toSeconds(millisUntilFinished);
                binding.remainTimeText.setText(getResources().getQuantityString(R.plurals.remaining_time_sec, remainedTime, remainedTime));
                // At 9 and 1 seconds the close touch area is recomputed from the skip layout's
                // size at that moment. With 500 ms ticks each of those values can occur on two
                // ticks, for example 8600 ms gives 9.
                if (remainedTime == 9 || remainedTime == 1) {
                    expandCloseButtonTouchArea();
                }
            }

            @Override
            public void onFinish() {
                showCloseButton();
                if (viewEventListener != null) {
                    viewEventListener.onTimerFinished();
                }
            }

        });
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    /**
     * Unlocks the skip layout for clicks and swaps the countdown text for the close icon.
     */
    private void showSkipButton() {
        binding.skipLayout.setClickable(true);
        ViewUtils.setVisible(binding.closeButton, true);
        ViewUtils.setVisible(binding.remainTimeText, false);
        expandCloseButtonTouchArea();
    }

    /**
     * Hides the countdown text and moves the close button to its standalone margins before the
     * touch area is recomputed.
     */
    private void showCloseButton() {
        ViewUtils.setVisible(binding.remainTimeText, false);
        setMargins(binding.closeButton, R.dimen.mas_html_x_button_standalone_margin, R.dimen.mas_html_x_button_standalone_margin);
        expandCloseButtonTouchArea();
    }

    /**
     * Does nothing before setAd has created a timer.
     */
    private void resumeCountdown() {
        if (countdownTimer != null) {
            countdownTimer.start();
        }
    }

    public void onHidden() {
        audioFocusManager.abandonFocus();
        cancelCountdown();
        // The web view's timers and page are paused after the countdown, and onShown resumes them
        // in reverse order.
        mraidView.pauseTimers();
        mraidView.onPause();
    }

    public void onShown() {
        mraidView.onResume();
        mraidView.resumeTimers();
        resumeCountdown();
        audioFocusManager.requestFocus();
    }

    public void setMraidView(MraidWebView mraidView) {
        this.mraidView = mraidView;
        // Index 0 makes the web view the first child, so it is drawn beneath the binding's overlay
        // views.
        addView(mraidView, 0);
    }

    private void onCloseClicked(final View view) {
        if (viewEventListener != null) {
            viewEventListener.onCloseClicked();
        }
    }

    private boolean shouldBlockTouch(final View view, final MotionEvent motionEvent) {
        return !binding.skipLayout.isClickable();
    }

    /**
     * Dimension resources are converted to pixels and truncated to int. The view's layout params
     * must be MarginLayoutParams, and re-setting them requests a new layout.
     */
    private void setMargins(View view, int start, int end) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        params.setMarginStart((int) getResources().getDimension(start));
        params.setMarginEnd((int) getResources().getDimension(end));
        view.setLayoutParams(params);
    }

    /**
     * Rewarded ads start with "15"-second plural text beside the close button. Other ads lock the
     * skip layout, show a bare "5" and hide the close button until showSkipButton.
     */
    private void updateCountdownDisplay(boolean showLongCountdown) {
        if (showLongCountdown) {
            binding.remainTimeText.setText(getResources().getQuantityString(R.plurals.remaining_time_sec, 15, 15));
            setMargins(binding.remainTimeText, R.dimen.mas_html_remain_time_text_margin_start, R.dimen.mas_html_remain_time_text_margin_end);
            setMargins(binding.closeButton, R.dimen.mas_html_x_button_with_sec_margin_start, R.dimen.mas_html_x_button_with_sec_margin_end);
            expandCloseButtonTouchArea();
        } else {
            binding.skipLayout.setClickable(false);
            ViewUtils.setVisible(binding.remainTimeText, true);
            binding.remainTimeText.setText(String.valueOf(5));
            setMargins(binding.remainTimeText, R.dimen.mas_html_x_button_standalone_margin, R.dimen.mas_html_x_button_standalone_margin);
            ViewUtils.setVisible(binding.closeButton, false);
        }
    }

    @Override
    public long getImpressionDelay() {
        // Impressions are counted with no delay.
        return 0;
    }

    @Override
    public boolean canCountImpression() {
        // Before setAd no impression is counted; otherwise the ad is marked with its impression
        // event before true is returned.
        if (htmlAd != null) {
            htmlAd.setImpressionEvent();
            return true;
        }
        return false;
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        cancelCountdown();
        super.onDetachedFromWindow();
    }

    @Override
    public void onHalfVisibilityChanged(boolean halfVisibility) {
        if (viewEventListener != null) {
            viewEventListener.onHalfVisibilityChanged(halfVisibility);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Becoming visible calls super before resuming, while hiding pauses first and then calls
        // super.
        if (visibility == View.VISIBLE) {
            super.onVisibilityChanged(changedView, visibility);
            onShown();
        } else {
            onHidden();
            super.onVisibilityChanged(changedView, visibility);
        }
    }

    public void setAd(InterstitialHtmlAdBase ad) {
        // A null ad is ignored and leaves the current ad, timer and display untouched.
        if (ad == null) {
            return;
        } else if (ad != htmlAd) {
            htmlAd = ad;
        }

        // Even when the same ad is passed again, the display is reset and a new countdown timer
        // replaces the stored one.
        updateCountdownDisplay(htmlAd.isRewarded());
        countdownTimer = htmlAd.isRewarded() ? createLongCountdown() :
                createShortCountdown();
        binding.adInfo.setAdType(htmlAd);

        // attached comes from AdView; the HTML is loaded here only when both the window attachment
        // and the web view exist.
        if (attached && mraidView != null) {
            // If view is already attached, we can update content now.
            mraidView.loadMraidContent(ad.getHtmlString());
        }
        onAdChanged();
    }

    public void setViewEventListener(ViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    /**
     * Callbacks are delivered only when a listener has been set, since every call site checks for
     * null.
     */
    public interface ViewEventListener {

        void onHalfVisibilityChanged(boolean showing);

        void onTimerFinished();

        void onCloseClicked();

        void onSkipClicked();
    }
}
