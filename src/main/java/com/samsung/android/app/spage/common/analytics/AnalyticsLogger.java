package com.samsung.android.app.spage.common.analytics;

import com.samsung.android.app.spage.news.common.analytics.AnalyticsSender;

/** The older screens' usage log: their events go to the app's analytics (AnalyticsSender). */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    /** Logs the event of the given id. */
    public static void logEvent(String eventId) {
        AnalyticsSender.INSTANCE.logEvent("", "", eventId, -1, null);
    }
}
