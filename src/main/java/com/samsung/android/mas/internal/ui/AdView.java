/*
 * Tracks whether an ad view is at least half on screen and uncovered, and records one impression
 * per ad once that holds. Window events (attach, layout, scroll, size, visibility, focus) only
 * post a visibility-check message to a main-thread handler. The handler measures the view, flips
 * the half-visible flag, and then either schedules or cancels the impression. onAdChanged must run
 * before any of this starts, because listener registration and every check are gated on adChanged.
 * Subclasses supply the tracking switch, the impression delay, the impression gate and a
 * half-visibility hook.
 */
package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.samsung.android.mas.internal.utils.view.OverlapChecker;
import com.samsung.android.mas.internal.utils.view.ViewUtils;
import com.samsung.android.mas.utils.DevLogger;
import com.samsung.android.mas.utils.Logger;

public abstract class AdView extends FrameLayout
        implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {

    private static final String TAG = "AdView";

    protected boolean attached = false;
    private boolean halfVisible = false;
    /**
     * Stays false until the first onAdChanged, so a view with no ad never registers listeners or
     * runs checks.
     */
    protected boolean adChanged = false;
    private boolean impressionRecorded = false;

    /**
     * When set, isViewableEnough treats the view as focused even if the window has no focus.
     */
    protected boolean windowFocusForced = false;

    /**
     * Filled by isViewableEnough and then read by checkOverlap, so both see the same measured
     * rectangle.
     */
    private final Rect visibleRect = new Rect();

    /**
     * Non-null only while listeners are registered; it serves as the registered flag and owns
     * every pending message.
     */
    private VisibilityHandler visibilityHandler;

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract boolean canCountImpression();

    /**
     * Integer halving rounds the threshold down: for a 301x200 view, a visible area of 150x100
     * passes, since 301/2 is 150. ViewUtils.getVisibleRect must return true before the rectangle
     * is read.
     */
    private boolean isViewableEnough() {
        return (hasWindowFocus() || windowFocusForced) && isShown()
                && ViewUtils.getVisibleRect(this, visibleRect) && isWithinScreen(visibleRect)
                && visibleRect.width() >= (getWidth() / 2)
                && visibleRect.height() >= (getHeight() / 2);
    }

    /**
     * Requires the rectangle to overlap the display bounds; for example, top=2000 on a
     * 1920-pixel-high display fails.
     */
    private boolean isWithinScreen(Rect visibleRect) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        final int heightPixels = metrics.heightPixels;
        final int widthPixels = metrics.widthPixels;

        return visibleRect.bottom > 0
                && visibleRect.top < heightPixels
                && visibleRect.right > 0
                && visibleRect.left < widthPixels;
    }

    private void markImpressionRecorded() {
        impressionRecorded = true;
    }

    public abstract boolean isTrackingEnabled();

    /**
     * Clears any pending impression and the per-ad flags, so a new ad can be counted again. It
     * then registers listeners, which may be the first time adChanged allows it.
     */
    public void onAdChanged() {
        adChanged = true;
        if (visibilityHandler != null) {
            visibilityHandler.removeMessages(VisibilityHandler.MSG_IMPRESSION);
        }
        halfVisible = false;
        impressionRecorded = false;

        registerListeners();
        if (attached) {
            requestVisibilityCheck();
        }

        DevLogger.logDebug(TAG, "onAdChanged");
    }

    /**
     * Registration needs tracking on, the view attached and an ad set, and it happens only once;
     * the non-null handler check stops duplicate listeners on repeated calls.
     */
    private void registerListeners() {
        if (!isTrackingEnabled() || !attached || !adChanged || visibilityHandler != null) {
            return;
        }

        if (getViewTreeObserver().isAlive()) {
            visibilityHandler = new VisibilityHandler(this);

            getViewTreeObserver().addOnScrollChangedListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Does nothing once an impression is recorded for the current ad. With a delay of zero or
     * less, the impression is counted at once if the subclass allows it; if it refuses, nothing is
     * retried until the view next turns half visible.
     */
    private void scheduleImpression() {
        if (impressionRecorded) {
            return;
        }

        long impressionDelay = getImpressionDelay();
        if (impressionDelay <= 0) {
            if (canCountImpression()) {
                markImpressionRecorded();
            }
        } else {
            // The hasMessages check keeps the first timer, so repeated half-visible transitions do
            // not restart the delay.
            if (visibilityHandler != null && !visibilityHandler.hasMessages(VisibilityHandler.MSG_IMPRESSION)) {
                visibilityHandler.sendEmptyMessageDelayed(VisibilityHandler.MSG_IMPRESSION, impressionDelay);
            }
        }
    }

    public abstract long getImpressionDelay();

    /**
     * Folds bursts of events into one check: a new message is posted only if none is queued.
     */
    private void requestVisibilityCheck() {
        if (!isTrackingEnabled()) {
            return;
        }

        if (adChanged && visibilityHandler != null && !visibilityHandler.hasMessages(VisibilityHandler.MSG_VISIBILITY)) {
            visibilityHandler.sendEmptyMessage(VisibilityHandler.MSG_VISIBILITY);
        }
    }

    /**
     * Listeners are registered before the first check, because the check needs the handler that
     * registration creates.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;

        registerListeners();
        requestVisibilityCheck();

        DevLogger.logDebug(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;

        // Unregistering drops the handler and its queued messages, so a detached view cannot fire
        // a late impression. clearHalfVisible then reports false to the subclass without
        // scheduling anything.
        unregisterListeners();
        clearHalfVisible();

        DevLogger.logDebug(TAG, "onDetachedFromWindow");
    }

    private void unregisterListeners() {
        if (visibilityHandler != null && getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeOnScrollChangedListener(this);
            getViewTreeObserver().removeOnGlobalLayoutListener(this);

            releaseHandler();
        }
    }

    private void releaseHandler() {
        visibilityHandler.removeMessages(VisibilityHandler.MSG_VISIBILITY);
        visibilityHandler.removeMessages(VisibilityHandler.MSG_IMPRESSION);
        visibilityHandler = null;
    }

    private void clearHalfVisible() {
        if (halfVisible) {
            halfVisible = false;
            DevLogger.logError(TAG, "handleHalfVisibilityChangedFalseIfNeeded");
            onHalfVisibilityChanged(halfVisible);
        }
    }

    @Override
    public void onGlobalLayout() {
        requestVisibilityCheck();

        DevLogger.logDebug(TAG, "onGlobalLayout");
    }

    public abstract void onHalfVisibilityChanged(boolean halfVisible);

    @Override
    public void onScrollChanged() {
        requestVisibilityCheck();

        DevLogger.logDebug(TAG, "onScrollChanged");
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestVisibilityCheck();

        DevLogger.logDebug(TAG, "onSizeChanged");
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        requestVisibilityCheck();

        DevLogger.logDebug(TAG, "onVisibilityChanged");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        requestVisibilityCheck();

        DevLogger.logDebug(TAG, "onWindowFocusChanged " + hasWindowFocus);
    }

    /**
     * Clearing the flag requests no check, so the half-visible state catches up only on the next
     * window event.
     */
    public void onWindowFocusTrueForced(boolean forced) {
        windowFocusForced = forced;
        if (windowFocusForced) {
            requestVisibilityCheck();
        }
    }

    public boolean isHalfVisible() {
        return halfVisible;
    }

    /**
     * The impression is scheduled or cancelled before the subclass hook runs. A delayed impression
     * therefore fires only if the view stays half visible for the whole delay.
     */
    private void setHalfVisible(boolean halfVisible) {
        this.halfVisible = halfVisible;
        DevLogger.logError(TAG, "handleHalfVisibilityChanged " + halfVisible);
        if (halfVisible) {
            scheduleImpression();
        } else {
            cancelScheduledImpression();
        }
        onHalfVisibilityChanged(halfVisible);
    }

    private void cancelScheduledImpression() {
        if (visibilityHandler != null) {
            visibilityHandler.removeMessages(VisibilityHandler.MSG_IMPRESSION);
        }
    }

    public boolean isImpressionRecorded() {
        return impressionRecorded;
    }

    /**
     * Runs on the main looper, so view measurement and subclass callbacks happen on the UI thread.
     */
    public static class VisibilityHandler extends Handler {
        static final int MSG_VISIBILITY = 1;
        static final int MSG_IMPRESSION = 11;

        private AdView host;

        private VisibilityHandler(AdView host) {
            super(Looper.getMainLooper());
            this.host = host;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBILITY:
                    // half visible only when viewable enough and not covered by other views
                    boolean currentHalfVisibility =
                            host.isViewableEnough() && !checkOverlap();
                    // The state only changes on a real transition, so the subclass hook and the
                    // impression scheduling do not repeat for an unchanged result.
                    if (currentHalfVisibility != host.halfVisible) {
                        host.setHalfVisible(currentHalfVisibility);
                    }
                    break;
                case MSG_IMPRESSION:
                    if (host.canCountImpression()) {
                        host.markImpressionRecorded();
                    }
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        /**
         * Runs only when isViewableEnough succeeded, because of the short-circuit &&, so
         * host.visibleRect holds fresh values.
         */
        private boolean checkOverlap() {
            long startTime = SystemClock.elapsedRealtime();

            OverlapChecker checker = new OverlapChecker(host, host.visibleRect);
            boolean hasOverlap = checker.hasOverlap();

            logSlowCheck(SystemClock.elapsedRealtime() - startTime);
            return hasOverlap;
        }

        /**
         * Logs only checks that take longer than 100 ms.
         */
        private void logSlowCheck(long time) {
            if (time > 100) {
                Logger.logDebug(TAG,
                        "time taken to check view overlapping : " + time);
            }
        }

    }
}
