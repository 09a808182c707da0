/*
 * Request body for a gate keeper event; Gson writes each field under its SerializedName key, so
 * deviceId goes out as di.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept from shrinking so Gson reflection still finds it.
 */
@Keep
data class GateKeeperRequestContent(
    @SerializedName("gkId") val gkId: String,
    @SerializedName("guid") val guid: String,
    @SerializedName("di") val deviceId: String,
    @SerializedName("cc") val countryCode: String,
    @SerializedName("cs") val cscCode: String,
    @SerializedName("et") val eventType: String,
    @SerializedName("rc") val resultCode: Int,
)
