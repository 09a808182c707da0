/*
 * Exposes the constant AnalyticsScreen4.MINI_PAGE through both a static field and getScreen, for
 * analytics logging from the Mini Page views.
 */
package com.samsung.android.app.spage.news.ui.minipage.view.logging;

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4;

public abstract class MiniPageLogging {

    /**
     * Screen object used for SA Analytics logging.
     */
    public static final AnalyticsScreen4 screen = AnalyticsScreen4.MINI_PAGE;

    /**
     * Returns the same final field, so both access paths always agree.
     */
    public static final AnalyticsScreen4 getScreen() {
        return screen;
    }
}
