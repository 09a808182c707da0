/*
 * Push notification settings: feature switches, a resync date kept as a string, and nullable lists
 * of time windows and segment ids.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

/**
 * Among the switches, only the permission opt-in flag is nullable.
 */
@Keep
data class PushConfig(
    val supportPushOptInByPermission: Boolean?,
    val supportBreakingNewsPush: Boolean,
    val supportEditorPickPush: Boolean,
    val supportMarketingPush: Boolean,
    val supportUserInteractivePush: Boolean,
    val resyncStartDate: String?,
    val supportNotificationCenter: Boolean,
    val briefingNotiTimes: List<DurationTime>?,
    val doNotDisturbTimes: List<DurationTime>?,
    val segmentIds: List<String>?
)
