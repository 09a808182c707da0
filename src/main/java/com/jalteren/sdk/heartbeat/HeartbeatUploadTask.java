package com.jalteren.sdk.heartbeat;

import android.content.Context;
import android.os.Bundle;

import com.jalteren.sdk.AnalyticsManager;
import com.jalteren.sdk.ISyncTask;
import com.jalteren.sdk.JalterenCore;
import com.jalteren.sdk.cache.ICacheManager;
import com.jalteren.sdk.config.AnalyticsConfig;
import com.jalteren.sdk.model.ReportDataResult;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends every cached heartbeat map in one report. Entries are removed only after the report
 * succeeds.
 */
public class HeartbeatUploadTask implements ISyncTask, Closeable {
    private static final Logger logger = LoggerFactory.getLogger(HeartbeatUploadTask.class);
    private final AnalyticsManager analyticsManager;
    private final AnalyticsConfig analyticsConfig;
    private final ICacheManager cacheManager;
    private final String sdkVersion;
    /**
     * When true, sync returns without waiting for the upload callback.
     */
    boolean skipWait = false;

    public HeartbeatUploadTask(Context context) {
        this(
                JalterenCore.getAnalyticsManager(),
                JalterenCore.getConfiguration().getAnalyticsConfig(),
                SdkReportingHelper.getCacheManager(context),
                JalterenCore.getConfiguration().getSdkVersion()
        );
    }

    private HeartbeatUploadTask(AnalyticsManager analyticsManager,
                               AnalyticsConfig analyticsConfig,
                               ICacheManager cacheManager,
                               String sdkVersion) {
        this.analyticsManager = analyticsManager;
        this.analyticsConfig = analyticsConfig;
        this.cacheManager = cacheManager;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public void setExtras(Bundle extras) {
        // no extras
    }

    @Override
    public ISyncTask.SyncResult sync() {
        List<Map> entries = cacheManager.getAll(Map.class);
        if (entries == null || entries.isEmpty()) {
            return SyncResult.SUCCESS;
        }

        // fetch keys and entries and keep them for processing
        final List<String> keys = new ArrayList<>();
        final List<Map> dataMaps = new ArrayList<>();

        for(Map entry : entries) {
            // Keys are rebuilt with the same buildKey used when the entry was cached, so removal
            // targets the stored entries.
            keys.add(SdkReportingHelper.buildKey(entry));
            dataMaps.add(new HashMap(entry));
        }

        // report
        AnalyticsManager.ReportDataOptions reportOptions = new AnalyticsManager.ReportDataOptions("sdk", sdkVersion, "heartbeat");
        reportOptions.setCustomParameters(dataMaps);
        final CountDownLatch uploadLock = new CountDownLatch(1);
        // On error the entries stay cached, to be sent by a later run or to expire.
        analyticsManager.reportData(reportOptions, new AnalyticsManager.IReportDataListener() {
            @Override
            public void onResult(ReportDataResult reportDataResult) {
                for(String key : keys) {
                    cacheManager.remove(key);
                }

                uploadLock.countDown();
            }

            @Override
            public void onError(com.jalteren.sdk.Error error) {
                uploadLock.countDown();
            }
        });
        // Waits at most 60 s for either callback. A late callback can still remove entries after
        // sync has returned.
        if(!skipWait) {
            try {
                uploadLock.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // interrupted while waiting; the result is reported anyway
                Thread.currentThread().interrupt();
            }
        }
        // SUCCESS is returned whether the upload succeeded, failed or timed out.
        return SyncResult.SUCCESS;
    }

    @Override
    public long getMeteredSyncTimeoutMs() {
        return analyticsConfig.getMeteredSyncTimeout();
    }

    @Override
    public final void close() {
        cacheManager.release();
    }
}
