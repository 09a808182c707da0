package com.samsung.android.app.spage.news.domain.user.entity

import androidx.annotation.Keep

/** 기기 설정 요청 모델 */
@Keep
data class DeviceSettingsRequest(
    /** 디바이스 고유 식별자 */
    val guid: String,
    /** 국가 에디션 */
    val edition: String,
    val scc: String?,
    val ncc: String?,
    val vs: Int?,
    /** Breaking News 푸시 알림 수신 여부 */
    val breakingNewsPushOn: Boolean?,
    /** Editor's Pick 푸시 알림 수신 여부 */
    val editorPickPushOn: Boolean?,
    /** 사용자 상호작용 푸시 알림 수신 여부 */
    val userInteractivePushOn: Boolean?,
    /** 팔로잉 설정 정보 */
    val followingSettings: FollowingSettings? = null,
    /** 숨기기 설정 정보 */
    val hiddenSettings: HiddenSettings? = null,
)
