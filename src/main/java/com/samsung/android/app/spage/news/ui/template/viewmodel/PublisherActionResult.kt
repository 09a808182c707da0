/*
 * Outcomes a publisher action can report: a successful hide carrying the publisher, or one of two
 * exceeded-limit results.
 */
package com.samsung.android.app.spage.news.ui.template.viewmodel

import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData

sealed interface PublisherActionResult {
    data class PublisherHideSuccess(val publisherData: PublisherData) : PublisherActionResult
    data object ExceededMaximumFollowingPublisher : PublisherActionResult
    data object ExceededMaximumHiddenPublisher : PublisherActionResult
}
