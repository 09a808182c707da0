package com.samsung.android.app.spage.common.analytics;

import com.samsung.android.app.spage.news.common.analytics.AnalyticsSender;

import java.util.Collections;

/** The older screens' usage log: their screens and events go to the app's analytics (AnalyticsSender). */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    /** Logs the view of the screen of the given id. */
    public static void logScreen(String screenId) {
        AnalyticsSender.INSTANCE.logPage(screenId, null);
    }

    /** Logs the event of the given id. */
    public static void logEvent(String eventId) {
        AnalyticsSender.INSTANCE.logEvent("", "", eventId, -1, null);
    }

    /** Logs the event of the given id with its detail, sent as the event's "detail" dimension. */
    public static void logEvent(String eventId, String detail) {
        AnalyticsSender.INSTANCE.logEvent("", "", eventId, -1, Collections.singletonMap("detail", detail));
    }

    /**
     * Hands the logs sent so far to the analytics SDK before going on (at most a second), for a
     * screen that ends the app's first run.
     */
    public static void flush() {
        AnalyticsSender.INSTANCE.flush(1000L);
    }

    /** Logs the event of the given id on the screen of the given id. */
    public static void sendEvent(String eventId, String screenId) {
        AnalyticsSender.INSTANCE.logEvent("", screenId, eventId, -1, null);
    }
}
