/*
 * Routes article card clicks to their effects: opening the detail page, toggling thumbs-up,
 * showing the more-options popup or opening a publisher mini page. handleCardClick is the entry
 * point, and choices made in the popup come back into it recursively. Every path that passes the
 * activity check ends by calling onEventHandled with the event. The popup is built lazily and
 * shared across clicks, so release() dismisses it when the host goes away.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.data.NewsDetailInfo
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.template.compose.CardAnalytics
import com.samsung.android.app.spage.news.ui.template.mapper.toDataPageType
import com.samsung.android.app.spage.news.ui.template.mapper.toLocation
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.android.app.spage.news.ui.template.view.MoreOptionsPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The activity is supplied as a function, so it is looked up on each click and may be null once
 * the host is gone.
 */
class TemplateCardClickEventHandler(
    val activity: () -> FragmentActivity?,
    val fragmentManager: FragmentManager
) : KoinComponent {

    private val logger by lazy { DebugLog("TemplateCardClickEventHandler") }

    /**
     * Resolved from Koin on first access, not at construction.
     */
    private val thumbsUpRepository by inject<ThumbsUpRepository>()

    /**
     * Created on the first more-button click. Calling release() before any such click creates it
     * just to dismiss it.
     */
    internal val cardView by lazy { MoreOptionsPopup(activity, fragmentManager) }

    fun release() {
        // close card MoreOptionPopupWindow
        cardView.dismissPopup()
    }

    fun handleCardClick(
        event: TemplateSectionEventData,
        onEventHandled: (ArticleClickEvent) -> Unit
    ) {
        // With no activity, nothing is handled and onEventHandled is not called.
        val activity = activity() ?: return
        val type = event.templateSectionEvent
        val sectionItem = event.sectionItem
        logger.d("handleCardClick $type $sectionItem ${event.logInfo}")

        // Only ArticleClickEvent may reach this method, because other event types make the cast
        // throw ClassCastException.
        val eventType = (event.templateSectionEvent as ArticleClickEvent)

        when (eventType) {
            is ArticleClickEvent.ArticleCardClicked -> openNewsDetailPage(
                activity,
                eventType,
                event.pageType
            )

            is ArticleClickEvent.ArticleThumbUpClicked -> activity.lifecycleScope.launch(
                Dispatchers.Main
            ) {
                // The stored value is the state before the tap, so true means the user is turning
                // thumbs-up off. For example, thumbsUp true gives logThumbsUpOff, flag false and
                // setThumbsUp(itemId, false).
                if (eventType.articleData.thumbsUp) {
                    NewsEventLogger.logThumbsUpOff(
                        location = event.pageType.toLocation(),
                        publisherId = eventType.articleData.publisherId,
                        categoryId = eventType.articleData.categoryId,
                        newsId = eventType.articleData.contentId
                    )
                } else {
                    NewsEventLogger.logThumbsUpOn(
                        location = event.pageType.toLocation(),
                        publisherId = eventType.articleData.publisherId,
                        categoryId = eventType.articleData.categoryId,
                        newsId = eventType.articleData.contentId
                    )
                }

                CardAnalytics.logCardFlag(
                    logInfo = event.logInfo,
                    data = eventType.articleData,
                    flag = !eventType.articleData.thumbsUp
                )

                val newValue = !eventType.articleData.thumbsUp
                thumbsUpRepository.setThumbsUp(eventType.articleData.itemId, newValue)
            }

            is ArticleClickEvent.ArticleCardMoreButtonClicked -> {
                val anchorViewRef = eventType.anchorView
                // Without an anchor view no popup appears, but onEventHandled still runs below.
                if (anchorViewRef != null) {
                    // Choices made in the popup are fed back through handleCardClick with the same
                    // callback, so they are dispatched like direct card events.
                    cardView.showMoreOptions(
                        view = anchorViewRef,
                        articleData = eventType.articleData,
                        sectionItem = event.sectionItem,
                        pageType = event.pageType,
                        uiLogInfo = event.logInfo
                    ) { newEvent ->
                        handleCardClick(
                            event = newEvent,
                            onEventHandled = onEventHandled
                        )
                    }
                }
            }

            // These need no work here, and the caller still receives them through onEventHandled.
            ArticleClickEvent.CardMoreMenuDisclaimerClicked,
            is ArticleClickEvent.CardMoreMenuHidePublisher -> {
                // do nothing
            }

            is ArticleClickEvent.CardMoreMenuMorePublisher -> {
                openMiniPageByMoreMenu(activity, eventType)
            }
        }

        // For thumbs-up this runs right after launch, before the coroutine's logging and
        // repository write are guaranteed to have happened.
        onEventHandled(eventType)
    }

    fun openMiniPageByMoreMenu(
        context: Context,
        type: ArticleClickEvent.CardMoreMenuMorePublisher
    ) {
        // Opens the publisher's mini page, keyed by publisherId and labelled with the publisher
        // name.
        val miniPageInfo = MiniPageProperty(
            type = MiniPageType.PUBLISHER,
            propertyId = type.articleData.publisherId,
            propertyName = type.articleData.publisher
        )

        logger.i("openMiniPageLinkByMoreMenu $miniPageInfo")

        IntentUtil.openMiniPage(context, miniPageInfo)
    }

    fun openNewsDetailPage(
        context: Context,
        type: ArticleClickEvent.ArticleCardClicked,
        pageType: PageType,
    ) {
        logger.i("openNewsDetailPage")
        // When the page type has no data-side equivalent, only a warning is logged and nothing
        // opens.
        pageType.toDataPageType()?.let { pageType ->
            IntentUtil.openNewsDetail(
                context, NewsDetailInfo(type.articleData, pageType)
            )
        } ?: logger.w("no detailFrom info")
    }
}
