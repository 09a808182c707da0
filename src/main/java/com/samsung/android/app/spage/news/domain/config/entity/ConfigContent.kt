/*
 * Bundles the app's configuration sections into one object. Every field is nullable, so callers
 * must handle a missing section. Both popup fields use PopupConfig with different popup types.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class ConfigContent(
    val supportSamsungNews: Boolean?,
    val tabConfig: ServerTabConfig?,
    val newsConfig: NewsConfig?,
    val pushConfig: PushConfig?,
    val optionalPopupConfig: PopupConfig<OptionalPopup>?,
    val noticePopupConfig: PopupConfig<NoticePopup>?,
    val onboardingConfig: OnBoardingConfig?,
    val appRatingConfig: AppRatingConfig?
)
