/*
 * Measures the phases of one ad load on the elapsed-realtime clock, in milliseconds, and records
 * them into an AdSessionInfo. startTimer must run first: it stamps the load start, sets running
 * and creates the session that every recording method writes to. The mark methods stamp the start
 * of a phase, and the matching record methods store now minus that stamp. endTimer or stop stores
 * the total and clears running, and snapshotSession copies the session for reporting.
 */
package com.samsung.android.mas.internal.model;

import android.os.SystemClock;

import java.util.List;

public class AdLoadTimer {
    private long loadStartTime;
    private long responseStartTime;
    private long lastEventTime;
    private long gaidStartTime;
    private AdSessionInfo session;
    private AdContext listener;
    private boolean running = false;

    public void stop() {
        endTimer();
    }

    /**
     * The threshold is in milliseconds; for example, a start at 1000, now at 4500 and a threshold
     * of 3000 give 3500 > 3000, so the result is true.
     */
    public boolean isOverdue(int timeThreshold) {
        long duration = now() - loadStartTime;
        return duration > timeThreshold;
    }

    public synchronized void addAssetUrl(String bidid, String url) {
        AssetInfo assetinfo = new AssetInfo();
        assetinfo.setBidid(bidid);
        // A value of -1 marks an asset whose URL is known but whose load time is not recorded.
        assetinfo.setElapsedtime(-1);
        assetinfo.setUrl(url);
        session.addAssetInfo(assetinfo);
    }

    public synchronized void addAssetTiming(String bidId, long elapsedTime) {
        AssetInfo assetinfo = new AssetInfo();
        assetinfo.setBidid(bidId);
        assetinfo.setElapsedtime(elapsedTime);
        session.addAssetInfo(assetinfo);
    }

    public void setListener(AdContext listener) {
        // A null argument keeps the current listener.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setLastEventTime(long eventTime) {
        this.lastEventTime = eventTime;
    }

    public void addViewInfos(List<ViewDuration> viewInfos) {
        session.setViewInfos(viewInfos);
    }

    public AdContext getListener() {
        return listener;
    }

    public long now() {
        return SystemClock.elapsedRealtime();
    }

    public AdSessionInfo snapshotSession() {
        return new AdSessionInfo(session);
    }

    public boolean isStopped() {
        return !running;
    }

    public boolean isRunning() {
        return running;
    }

    public void markResponseStart() {
        responseStartTime = now();
    }

    public void recordResponseElapsed() {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setElapsedtime(now() - responseStartTime);
        session.setResponseinfo(responseInfo);
    }

    public void recordConfigTimes() {
        long now = now();

        long externalConfigElapsedTime = 0;
        // A lastEventTime of 0 means no external event, so the external share stays 0.
        if (lastEventTime > 0) {
            externalConfigElapsedTime = clampedDuration(lastEventTime, now);
        }
        session.setExternalConfigElapsedTime(externalConfigElapsedTime);

        // For example, a start at 1000, a last event at 1500 and now at 2000 give external 500 and
        // config (2000-1000)-500 = 500. An event at 800, before the start, is clamped to 1000,
        // which gives external 1000 and config 0.
        long configElapsedTime = clampedDuration(0, now) - externalConfigElapsedTime;
        session.setConfigElapsedTime(configElapsedTime);
    }

    /**
     * Measures from whichever is later, startTime or loadStartTime, so time before the load never
     * counts.
     */
    private long clampedDuration(long startTime, long endTime) {
        return endTime - Math.max(this.loadStartTime, startTime);
    }

    public void recordGaidValidation() {
        session.setGAIDValidationTime(now() - gaidStartTime);
    }

    public void markGaidStart() {
        gaidStartTime = now();
    }

    /**
     * Records the total time elapsed since the load started and marks the timer as stopped.
     */
    public void endTimer() {
        session.setTotalElapsedTime(now() - loadStartTime);
        this.running = false;
    }

    public void startTimer() {
        loadStartTime = now();
        running = true;
        this.session = new AdSessionInfo();
    }

    public void markPrefetched() {
        session.markPrefetched();
    }
}
