/*
 * Push device creation body: guid alone is nullable, and all other fields are non-null strings,
 * including versionCode.
 */
package com.samsung.android.app.spage.news.data.api.webserver.model

import androidx.annotation.Keep

@Keep
data class PushDeviceCreateRequest(
    val guid: String?,
    val uuid: String,
    val pushType: String,
    val pushToken: String,
    val cscCountryCode: String,
    val simCountryCode: String,
    val networkCountryCode: String,
    val versionCode: String,
    val newsEdition: String,
)
