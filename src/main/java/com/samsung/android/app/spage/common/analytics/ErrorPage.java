package com.samsung.android.app.spage.common.analytics;

/** The tabbed version's screens that its analytics log (AnalyticsTracker) names as their page. */
public enum ErrorPage {
    VIDEO_PLAYER_SETTINGS,
    SETTINGS_PRIVACY,
    LEAVE_SERVICE,
    AUTO_PLAY
}
