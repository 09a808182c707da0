/*
 * Request payload in which every field may be null, including the Int version.
 */
package com.samsung.android.app.spage.news.data.api.webserver.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson writes and reads these fields under the short SerializedName keys. Renaming a Kotlin
 * property leaves the JSON unchanged, while editing a key changes it.
 */
@Keep
data class GateKeeperRequestContent(
    @SerializedName("gi") val guid: String?,
    @SerializedName("di") val deviceId: String?,
    @SerializedName("ccc") val cscCountryCode: String?,
    @SerializedName("scc") val simCountryCode: String?,
    @SerializedName("ncc") val networkCountryCode: String?,
    @SerializedName("vs") val version: Int?,
)
