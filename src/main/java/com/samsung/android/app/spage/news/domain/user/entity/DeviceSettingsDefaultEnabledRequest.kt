package com.samsung.android.app.spage.news.domain.user.entity

import androidx.annotation.Keep

/** PUSH 초기 동작 유무 API 요청 */
@Keep
data class DeviceSettingsDefaultEnabledRequest(
    /** 디바이스 고유 식별자 */
    val guid: String,
    /** 국가 에디션 */
    val edition: String,
    val scc: String?,
    val ncc: String?,
    val vs: Int?,
)
