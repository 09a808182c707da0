package com.samsung.android.mas.internal.adformats;

/**
 * Receives the elapsed time that is reported together with the impression event.
 */
public interface ElapsedTimeReceiver {

    /**
     * Implementations keep this value and later set it as the start time of the impression event.
     */
    void setElapsedTime(long elapsedTime);
}
