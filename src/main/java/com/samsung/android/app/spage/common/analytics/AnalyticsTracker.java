package com.samsung.android.app.spage.common.analytics;

import com.samsung.android.app.spage.news.common.analytics.AnalyticsSender;

import java.util.HashMap;
import java.util.Map;

/**
 * The tabbed version's analytics: a screen's view and its events go to the app's analytics
 * (AnalyticsSender), the event's values as its custom dimensions under their kinds.
 */
public final class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public void logScreenView(ErrorPage page) {
        AnalyticsSender.INSTANCE.logPage(page.name(), null);
    }

    public void logEvent(ErrorPage page, ErrorReason event, LogParam... params) {
        Map<String, String> dimensions = new HashMap<>();
        for (LogParam param : params) {
            dimensions.put(param.getType().name(), String.valueOf(param.getValue()));
        }
        AnalyticsSender.INSTANCE.logEvent("", page.name(), event.name(), -1, dimensions.isEmpty() ? null : dimensions);
    }
}
