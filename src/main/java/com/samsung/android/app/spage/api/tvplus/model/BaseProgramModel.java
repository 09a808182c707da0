/*
 * Holds a program's start and end times as longs, each 0 until set. The accessors are final, so
 * subclasses cannot override them.
 */
package com.samsung.android.app.spage.api.tvplus.model;

import androidx.annotation.Keep;

@Keep
public class BaseProgramModel {
    private long startTime;
    private long endTime;

    public final long getEndTime() {
        return endTime;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
