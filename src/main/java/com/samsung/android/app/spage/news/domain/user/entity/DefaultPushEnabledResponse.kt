package com.samsung.android.app.spage.news.domain.user.entity

import androidx.annotation.Keep

/** 푸시 기본 허용 여부 응답 */
@Keep
data class DefaultPushEnabledResponse(
    /** 푸시 기본 허용 여부 */
    val defaultPushEnabled: Boolean?,
)
