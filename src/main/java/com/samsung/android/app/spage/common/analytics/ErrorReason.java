package com.samsung.android.app.spage.common.analytics;

/** The tabbed version's analytics events that AnalyticsTracker logs on a page. */
public enum ErrorReason {
    AUTO_PLAY_OPTION,
    POPUP_PLAYER_OPTION,
    LEAVE_SERVICE_DETAIL,
    PRIVACY_VIS_DETAIL,
    PRIVACY_VISOPT_VAL,
    PRIVACY_DNS
}
