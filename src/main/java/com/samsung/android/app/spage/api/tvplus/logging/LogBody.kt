/*
 * Holds one analytics log record for Gson serialization, each property written under a capitalized
 * JSON key through the aliased SerializedName annotation. Only minor and major are required; every
 * other field defaults to null, and Gson omits null fields by default, so a record carries only
 * the keys it sets.
 */
package com.samsung.android.app.spage.api.tvplus.logging

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as SerialName

@Keep
data class LogBody(
    @SerialName("Minor") val minor: Int,
    @SerialName("Major") val major: Int,
    @SerialName("Event") val eventId: Int? = null,
    @SerialName("Param1") val param1: Int? = null,
    @SerialName("Param2") val param2: Int? = null,
    @SerialName("CType") val contentType: Int? = null,
    @SerialName("ChannelID") val channelId: String? = null,
    @SerialName("CTitle") val contentTitle: String? = null,
    @SerialName("CGenre") val contentGenre: String? = null,
    @SerialName("CCustomInfo") val customInfo: String? = null,
    @SerialName("Url") val contentUrl: String? = null,
    @SerialName("PlaybackID") val playbackId: String? = null,
    @SerialName("Duration") val duration: Int? = null,
    @SerialName("Sec") val sec: Int? = null,
    @SerialName("NSec") val nanoSec: Int? = null,
    @SerialName("TimeZone") val timeZone: Int? = null,
    @SerialName("ModelID") val modelId: String? = null,
    @SerialName("DUID") val duid: String? = null,
    @SerialName("FwVer") val systemVersion: String? = null,
    @SerialName("IlCountry") val country: String? = null,
    @SerialName("IlServerType") val serverType: Int? = null,
    @SerialName("NetType") val networkType: Int? = null,
    @SerialName("Drm") val drmType: Int? = null,
    @SerialName("PlayerID") val playerId: Int? = null,
    @SerialName("SvcID") val serviceId: String? = null,
    @SerialName("SvcVersion") val appVersion: String? = null,
)
