/*
 * Holds the response elapsed time that AdLoadTimer.recordResponseElapsed computes.
 */
package com.samsung.android.mas.internal.model;

public class ResponseInfo {
    public void setElapsedtime(long elapsedtime) {
        this.elapsedtime = elapsedtime;
    }

    private long elapsedtime;
}
