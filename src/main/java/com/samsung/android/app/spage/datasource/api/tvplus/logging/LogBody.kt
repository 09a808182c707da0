/*
 * Describes one log record for serialization to JSON with Gson. Each property is written under the
 * key given in its SerializedName annotation, so the Kotlin names can change without altering the
 * JSON, but changing a key string alters the payload. Only minor and major must be supplied. Every
 * other property defaults to null, so callers set just the fields an event needs.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.logging

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class and its fields, which Gson finds
 * by reflection. Under Gson's default settings, null properties are left out of the JSON rather
 * than written as null.
 */
@Keep
data class LogBody(
    @SerializedName(value = "Minor")
    val minor: Int,
    @SerializedName(value = "Major")
    val major: Int,
    @SerializedName(value = "Event")
    val eventId: Int? = null,
    @SerializedName(value = "Param1")
    val param1: Int? = null,
    @SerializedName(value = "Param2")
    val param2: Int? = null,
    @SerializedName(value = "CType")
    val contentType: Int? = null,
    @SerializedName(value = "ChannelID")
    val channelId: String? = null,
    @SerializedName(value = "CTitle")
    val contentTitle: String? = null,
    @SerializedName(value = "CGenre")
    val contentGenre: String? = null,
    @SerializedName(value = "CCustomInfo")
    val customInfo: String? = null,
    @SerializedName(value = "Url")
    val contentUrl: String? = null,
    @SerializedName(value = "PlaybackID")
    val playbackId: String? = null,
    @SerializedName(value = "Duration")
    val duration: Int? = null,
    @SerializedName(value = "Sec")
    val sec: Int? = null,
    @SerializedName(value = "NSec")
    val nanoSec: Int? = null,
    @SerializedName(value = "TimeZone")
    val timeZone: Int? = null,
    @SerializedName(value = "ModelID")
    val modelId: String? = null,
    @SerializedName(value = "DUID")
    val duid: String? = null,
    @SerializedName(value = "maGUID")
    val maGuid: String? = null,
    @SerializedName(value = "FwVer")
    val systemVersion: String? = null,
    @SerializedName(value = "IlCountry")
    val country: String? = null,
    @SerializedName(value = "IlServerType")
    val serverType: Int? = null,
    @SerializedName(value = "NetType")
    val networkType: Int? = null,
    @SerializedName(value = "Drm")
    val drmType: Int? = null,
    @SerializedName(value = "PlayerID")
    val playerId: Int? = null,
    @SerializedName(value = "SvcID")
    val serviceId: String? = null,
    @SerializedName(value = "SvcVersion")
    val appVersion: String? = null,
)
