/*
 * Holds two durations that VisibilityTimer computes: the time before the view first became
 * visible, and how long it then stayed visible.
 */
package com.samsung.android.mas.internal.model;

public class ViewDuration {

    private long durationFromOnAdLoadedToFirstHalfVisible;
    private long durationFirstHalfVisibleLasted;

    public ViewDuration(long timeToScreen, long timeScreen) {
        this.durationFromOnAdLoadedToFirstHalfVisible = timeToScreen;
        this.durationFirstHalfVisibleLasted = timeScreen;
    }

}
