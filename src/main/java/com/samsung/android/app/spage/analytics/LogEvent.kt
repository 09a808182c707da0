package com.samsung.android.app.spage.analytics

/** The tabbed version's analytics events. */
enum class LogEvent {
    ERROR_BY_AGE,
    ERROR_FLIGHT_MODE,
    ERROR_MOBILE_OFF,
    ERROR_ROAMING_OFF,
    ERROR_SERVER,
    REORDER_CATEGORY,
    REORDER_CATEGORY_MENU,
    TURN_OFF_CATEGORY,
    TURN_ON_CATEGORY,
}
