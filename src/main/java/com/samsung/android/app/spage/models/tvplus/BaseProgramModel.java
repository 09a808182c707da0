/*
 * Holds a program's start and end times in two mutable long fields, with final getters and
 * setters; @Keep stops code shrinkers from removing or renaming the class.
 */
package com.samsung.android.app.spage.models.tvplus;

import androidx.annotation.Keep;

@Keep
public class BaseProgramModel {
    private long endTime;
    private long startTime;

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
