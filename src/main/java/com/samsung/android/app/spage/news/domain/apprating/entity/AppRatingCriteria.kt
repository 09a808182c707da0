package com.samsung.android.app.spage.news.domain.apprating.entity

/**
 * 앱 평가 정책(Criteria) 데이터 클래스
 * [type]: 평가 대상 이벤트 타입
 * [threshold]: 해당 이벤트의 임계치
 * [canMakePopup]: 평가 팝업을 직접 생성할 수 있는 기준 여부
 * [dependentTypes]: 이 기준이 의존하는 다른 이벤트 타입 목록
 */
data class AppRatingCriteria(
    val type: AppRatingEvent,
    val threshold: Int = 1,
    val canMakePopup: Boolean = true,
    val dependentTypes: List<AppRatingEvent>? = null,
)
