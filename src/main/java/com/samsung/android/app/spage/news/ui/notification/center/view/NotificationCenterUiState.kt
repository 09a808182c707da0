/*
 * Models the notification center screen as loading, an error with an optional cause and code,
 * empty, or a success holding the articles and a duration in hours.
 */
package com.samsung.android.app.spage.news.ui.notification.center.view

import com.samsung.android.app.spage.news.domain.common.entity.ArticleData

sealed interface NotificationCenterUiState {

    object Loading : NotificationCenterUiState

    data class Error(
        val error: Throwable?,
        val errorCode: Int? = null,
    ) : NotificationCenterUiState

    object Empty : NotificationCenterUiState

    data class Success(
        val histories: List<ArticleData>,
        val durationInHours: Int,
    ) : NotificationCenterUiState

}
