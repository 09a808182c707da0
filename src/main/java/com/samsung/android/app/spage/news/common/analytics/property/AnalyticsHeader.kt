package com.samsung.android.app.spage.news.common.analytics.property

/**
 * What the usage-log SDK is initialised with: the user and device ids (empty or the empty
 * device's id without agreement) and the device's carrier, CSC, sales code, app version, model,
 * region and OS version.
 */
internal data class AnalyticsHeader(
    val commandCnt: String,
    val deviceId: String,
    val carrierId: String,
    val cscCode: String,
    val salesCode: String,
    val serviceVersion: String,
    val modelId: String,
    val region: String,
    val osVersion: String,
)
