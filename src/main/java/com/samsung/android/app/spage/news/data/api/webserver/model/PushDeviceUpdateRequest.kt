/*
 * Carries a device's details for a push update; only uuid is non-null, and every other field may
 * be null.
 */
package com.samsung.android.app.spage.news.data.api.webserver.model

import androidx.annotation.Keep

@Keep
data class PushDeviceUpdateRequest(
    val guid: String?,
    val uuid: String,
    val cscCountryCode: String?,
    val simCountryCode: String?,
    val networkCountryCode: String?,
    val versionCode: String?,
    val newsEdition: String?,
    val blockedPublishers: List<String>?,
)
