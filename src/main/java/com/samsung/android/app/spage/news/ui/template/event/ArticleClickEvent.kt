/*
 * Defines the closed set of events an article card can raise: a card tap, a thumb-up, the more
 * button and three more-menu choices. The disclaimer choice is a data-free object, and every other
 * event carries the article.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.view.View
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData

sealed interface ArticleClickEvent : UiEvent {
    data class ArticleCardClicked(
        val articleData: ArticleData
    ) : ArticleClickEvent

    data class ArticleThumbUpClicked(
        val articleData: ArticleData
    ) : ArticleClickEvent

    /**
     * anchorView defaults to null, so a sender with no view to anchor a menu to can leave it out.
     */
    data class ArticleCardMoreButtonClicked(
        val articleData: ArticleData,
        val anchorView: View? = null
    ) : ArticleClickEvent

    data class CardMoreMenuHidePublisher(
        val articleData: ArticleData
    ) : ArticleClickEvent

    data class CardMoreMenuMorePublisher(
        val articleData: ArticleData
    ) : ArticleClickEvent

    data object CardMoreMenuDisclaimerClicked : ArticleClickEvent
}
