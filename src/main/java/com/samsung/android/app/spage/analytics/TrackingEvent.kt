package com.samsung.android.app.spage.analytics

/**
 * The tabbed version's events that belong to no screen, written from the podcast player service:
 * the podcast tab opened from its ongoing notification.
 */
enum class TrackingEvent {
    ONGOING_NOTI,
}
