package com.samsung.context.sdk.samsunganalytics.internal;

import android.app.Application;

import com.samsung.context.sdk.samsunganalytics.AnalyticsConfiguration;
import com.samsung.context.sdk.samsunganalytics.internal.sender.LogSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Holds the configuration, keeps stored logs and hands logs to the sender. */
public class AnalyticsTracker {
    /** Results of sendLog besides the sender's own. */
    public static final int RESULT_STORED = 1;
    public static final int RESULT_NO_LOG = -1;

    private final Application application;
    private final AnalyticsConfiguration configuration;
    private final List<Map<String, String>> stored = new ArrayList<>();

    public AnalyticsTracker(Application application, AnalyticsConfiguration configuration) {
        this.application = application;
        this.configuration = configuration;
    }

    public AnalyticsConfiguration getConfiguration() {
        return configuration;
    }

    public synchronized void storeLog(Map<String, String> log) {
        if (log != null) {
            stored.add(log);
        }
    }

    public synchronized int getStoredCount() {
        return stored.size();
    }

    /** Sends the stored logs while the service condition allows; what is not sent stays. */
    public synchronized void flush() {
        if (!isSendable()) {
            return;
        }
        while (!stored.isEmpty()) {
            if (LogSender.send(application, configuration, stored.get(0)) < 0) {
                return;
            }
            stored.remove(0);
        }
    }

    /** Sends the log now, or stores it for flush while the service condition holds it back. */
    public synchronized int sendLog(Map<String, String> log) {
        if (log == null || log.isEmpty()) {
            return RESULT_NO_LOG;
        }
        if (!isSendable()) {
            stored.add(log);
            return RESULT_STORED;
        }
        return LogSender.send(application, configuration, log);
    }

    private boolean isSendable() {
        return configuration.getCondition() == null || configuration.getCondition().isSendable();
    }
}
