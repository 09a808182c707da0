/*
 * Counts down a fixed span on the main thread, calling the listener each interval with the time
 * left and once when it runs out. Each run subtracts the real wall-clock time since the previous
 * tick and reposts itself until nothing remains.
 */
package com.samsung.android.mas.internal.utils;

import android.os.Handler;
import android.os.Looper;

public class CountdownTimer implements Runnable {

    private boolean running;
    private final CountdownListener listener;
    private final long intervalMillis;
    private long lastTickMillis;
    private long remainingMillis;
    private final Handler handler;

    public CountdownTimer(long millisInFuture, long countdownInterval, CountdownListener listener) {
        this.running = false;
        this.listener = listener;
        this.intervalMillis = countdownInterval;
        this.remainingMillis = millisInFuture;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only clears the flag; a queued callback still runs once and returns without ticking.
     */
    public void stop() {
        running = false;
    }

    /**
     * Does nothing while running or once the time is used up, so a finished timer cannot restart.
     * Resetting lastTickMillis leaves a pause uncharged, and removeCallbacks drops a stale post
     * left by stop.
     */
    public void start() {
        if (running || remainingMillis <= 0L) {
            return;
        }
        running = true;
        lastTickMillis = System.currentTimeMillis();
        handler.removeCallbacks(this);
        handler.postDelayed(this, intervalMillis);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }

        long now = System.currentTimeMillis();
        long delta = now - lastTickMillis;
        lastTickMillis = now;
        // Example: 5000 ms total and a 1000 ms interval; a tick landing 1020 ms after start leaves
        // 3980, so late posts do not stretch the countdown.
        remainingMillis -= delta;

        if (remainingMillis > 0L) {
            listener.onTick(remainingMillis);
            handler.postDelayed(this, intervalMillis);
        } else {
            running = false;
            handler.removeCallbacks(this);
            listener.onFinish();
        }
    }
    public interface CountdownListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }
}
