/*
 * Plain value holder for the device id, version, auidType and tracking id.
 */
package com.samsung.android.app.spage.news.common.analytics.diagmonsa

internal data class DiagMonSdkConfiguration(
    val deviceId: String,
    val version: String,
    val auidType: String,
    val trackingId: String,
)
