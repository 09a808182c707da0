/*
 * onEvent may be called from any thread; it posts to the main looper, and the active check happens
 * only when the post runs. So pause also drops events already queued.
 */
package com.samsung.android.mas.internal.om;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.mas.internal.adevent.AdEventListener;

// Events are delivered on the main thread and dropped while the listener is paused.
public abstract class PausableEventListener implements AdEventListener {
    private final Handler mainHandler;
    /**
     * Volatile because pause and resume may run on a thread other than the main thread that reads
     * it.
     */
    private volatile boolean active;

    public PausableEventListener() {
        mainHandler = new Handler(Looper.getMainLooper());
        // Starts paused: events before startSession calls resume are dropped.
        active = false;
    }

    public void pause() {
        active = false;
    }

    public void resume() {
        active = true;
    }

    private void dispatchIfActive(int adEventType) {
        if (!isActive()) {
            return;
        }
        onEvent2(adEventType);
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void onEvent(int adEventType) {
        mainHandler.post(() -> dispatchIfActive(adEventType));
    }

    public abstract void onEvent2(int adEventType);
}
