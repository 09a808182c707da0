/*
 * Schedules one delayed refresh callback at a time on the creating thread's Looper. isRunning
 * records whether a tick is pending, and lastStartTime records when the countdown began, so a
 * stopped countdown can later resume with only the remaining time.
 */
package com.samsung.android.mas.internal.adrequest;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.mas.utils.Logger;

class AdRefreshHandler {

    private final AdRefreshCallback refreshListener;
    private final Handler handler;
    private final Runnable refreshTask;
    private boolean isRunning;
    private long lastStartTime;

    public AdRefreshHandler(AdRefreshCallback listener) {
        this.refreshListener = listener;
        this.isRunning = false;
        // Binds to the calling thread's Looper, so refreshAd runs on that thread.
        this.handler = new Handler(Looper.myLooper());
        this.refreshTask = () -> onRefreshTick();
    }

    public void startHandler(int refreshInterval) {
        if (isRunning) {
            Logger.logError("AdRefreshHandler", "startHandler : mHandler is already running, return");
            return;
        }
        lastStartTime = System.currentTimeMillis();
        handler.postDelayed(refreshTask, refreshInterval);
        isRunning = true;
    }

    public void resumeHandler(int refreshInterval) {
        if (isRunning) {
            Logger.logError("AdRefreshHandler", "resumeHandler : mHandler is already running, return");
            return;
        }
        // Example: with a 60000 ms interval started 45000 ms ago, the remaining time is 15000;
        // after 70000 ms it is negative, so the refresh fires at once and isRunning stays false.
        long remaining = refreshInterval - (System.currentTimeMillis() - lastStartTime);
        if (remaining <= 0) {
            triggerRefresh();
        } else {
            handler.postDelayed(refreshTask, remaining);
            isRunning = true;
        }
    }

    public void stopHandler() {
        if (!isRunning) {
            // just return if handler is not running
            Logger.logError("AdRefreshHandler", "stopHandler : mHandler is already stop, return");
            return;
        }
        handler.removeCallbacks(refreshTask);
        isRunning = false;
    }

    private void onRefreshTick() {
        // isRunning is cleared before the callback, so a refreshAd that leads back to startHandler
        // is not rejected as already running.
        isRunning = false;
        triggerRefresh();
    }

    private void triggerRefresh() {
        refreshListener.refreshAd();
    }
}
