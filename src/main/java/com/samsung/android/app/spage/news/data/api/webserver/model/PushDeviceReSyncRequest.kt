/*
 * Push re-sync body in which newsTopics and blockedPublishers may be null and every other field is
 * a non-null string.
 */
package com.samsung.android.app.spage.news.data.api.webserver.model

import androidx.annotation.Keep

@Keep
data class PushDeviceReSyncRequest(
    val uuid: String,
    val simCountryCode: String,
    val networkCountryCode: String,
    val versionCode: String,
    val newsEdition: String,
    val newsTopics: List<String>?,
    val blockedPublishers: List<String>?,
    val pushType: String,
    val pushToken: String,
)
