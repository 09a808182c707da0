package com.samsung.android.app.spage.news.domain.user.entity

import androidx.annotation.Keep

/** 기기 설정 응답 */
@Keep
data class DeviceSettingsResponse(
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
    /** 푸시 기본 허용 여부 */
    val defaultPushEnabled: Boolean?,
)
