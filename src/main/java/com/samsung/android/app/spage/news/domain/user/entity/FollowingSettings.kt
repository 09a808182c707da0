package com.samsung.android.app.spage.news.domain.user.entity

import androidx.annotation.Keep

/** 팔로잉 설정 정보 */
@Keep
data class FollowingSettings(
    /** 팔로잉 카테고리 ID 목록 */
    val categories: List<String>? = null,
    /** 팔로잉 매체 ID 목록 */
    val publishers: List<String>? = null,
    /** 팔로잉 지역 ID 목록 */
    val localRegions: List<String>? = null,
)
