/*
 * Measures the first visible stretch of a view on the elapsed-realtime clock. updateVisibility
 * stamps visibleSince on the first visible report, stamps hiddenSince on the first hidden report
 * after that, and then ignores all further calls. buildViewDuration turns those stamps into a
 * ViewDuration relative to the ad load time.
 */
package com.samsung.android.mas.internal.model;

import android.os.SystemClock;

public class VisibilityTimer {

    private boolean finished;

    private Long visibleSince;
    private Long hiddenSince;

    private boolean shouldStartVisible(boolean isViewVisible) {
        return isViewVisible && visibleSince == null;
    }

    private boolean shouldStopVisible(boolean isViewVisible) {
        return !isViewVisible && visibleSince != null && hiddenSince == null;
    }

    /**
     * If the view is still visible, this stamps hiddenSince with now, which freezes the end, so
     * later hidden reports no longer change it.
     */
    private Long computeVisibleDuration() {
        if (visibleSince == null) return null;
        if (hiddenSince == null) {
            hiddenSince = SystemClock.elapsedRealtime();
        }

        long duration = hiddenSince - visibleSince;
        return duration >= 0L ? duration : null;
    }

    /**
     * adLoadTime must be on the same clock; for example, load at 100, visible at 300 and hidden at
     * 800 give (200, 500). Returns null if the view never became visible or if either duration is
     * negative.
     */
    public ViewDuration buildViewDuration(long adLoadTime) {
        Long durationBeforeVisible = timeBeforeVisible(adLoadTime);
        if (durationBeforeVisible == null) return null;
        Long visibleDuration = computeVisibleDuration();
        if (visibleDuration == null) return null;

        return new ViewDuration(durationBeforeVisible, visibleDuration);
    }

    private Long timeBeforeVisible(long adLoadTime) {
        if (visibleSince == null) return null;
        long duration = visibleSince - adLoadTime;
        return duration >= 0L ? duration : null;
    }

    public void updateVisibility(boolean isViewVisible) {
        if (finished) return;

        if (shouldStartVisible(isViewVisible)) {
            visibleSince = SystemClock.elapsedRealtime();
        } else if (shouldStopVisible(isViewVisible)) {
            hiddenSince = SystemClock.elapsedRealtime();
            finished = true;
        }
    }
}
