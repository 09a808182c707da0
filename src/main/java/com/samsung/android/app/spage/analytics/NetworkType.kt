package com.samsung.android.app.spage.analytics

/** The networks on which videos auto-play, as the auto-play setting's choice is logged. */
enum class NetworkType {
    NEVER,
    WIFI_OR_MOBILE,
    WIFI_ONLY,
}
