/*
 * Handles taps on recommended shortcut cards for categories or publishers. If the item is not
 * followed yet, it is followed through TemplateViewModel and the follow is logged by type. Every
 * tap then logs the shortcut click and the card event and opens the item's mini page. The follow
 * decision is passed on to that page.
 */
package com.samsung.android.app.spage.news.ui.today.event

import android.content.Context
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.EntryPoint
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.common.entity.ShortcutType
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.ui.template.compose.CardAnalytics.logCardEvent
import com.samsung.android.app.spage.news.ui.template.event.ClickHandler
import com.samsung.android.app.spage.news.ui.template.mapper.toLocation
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.android.app.spage.news.ui.template.viewmodel.TemplateViewModel

class ShortCutCardEventHandler(
    private val viewModel: TemplateViewModel,
) : ClickHandler {

    override fun handleClick(eventData: TemplateSectionEventData, context: Context) {
        // Throws ClassCastException if the event is not a ShortCutCardEvent. ShareSectionEvent is
        // the only branch.
        when (val event = eventData.templateSectionEvent as ShortCutCardEvent) {
            is ShortCutCardEvent.ShareSectionEvent -> {
                val shortcutItem = event.data
                // Example: isFollowing false gives true, so the item is followed, the follow is
                // logged and the mini page opens with true. isFollowing true skips both and passes
                // false.
                val actionShouldFollow = !shortcutItem.isFollowing
                if (actionShouldFollow) {
                    viewModel.followingRecommended(shortcutItem)
                }

                // The type-specific follow log is written only when a follow was just requested.
                if (actionShouldFollow) when (shortcutItem.type) {
                    ShortcutType.CATEGORY -> NewsEventLogger.logCategoryFollow(
                        eventData.pageType.toLocation(),
                        shortcutItem.itemId,
                    )

                    ShortcutType.PUBLISHER -> NewsEventLogger.logPublisherFollow(
                        eventData.pageType.toLocation(),
                        shortcutItem.itemId,
                    )
                }
                // Click and card analytics are logged whether or not a follow happened.
                NewsAnalytics.logFollowingShortcuts(
                    shortcutItem,
                    AnalyticsEvent.EVENT_8303_FOLLOWING_RECOMMEND_CLICK,
                    AnalyticsReporter.EventKind.CLICK,
                )
                logCardEvent(eventData.logInfo, shortcutItem)

                // The mini page opens last, after the follow request and all logging.
                openItemMiniPage(context, event, actionShouldFollow)
            }
        }
    }

    private fun openItemMiniPage(
        context: Context,
        event: ShortCutCardEvent.ShareSectionEvent,
        actionShouldFollow: Boolean,
    ) {
        val entryPoint = EntryPoint.L1Recommend
        // Any type other than PUBLISHER becomes a CATEGORY mini page.
        val type = if (event.data.type == ShortcutType.PUBLISHER) MiniPageType.PUBLISHER else MiniPageType.CATEGORY
        val property = MiniPageProperty(
            type,
            event.data.itemId,
            event.data.itemTitle,
        )

        // actionShouldFollow is forwarded so the mini page opens knowing a follow was just
        // requested.
        IntentUtil.openMiniPage(context, property, actionShouldFollow)

        // The open is logged with the mapped mini page type, the item id and the L1Recommend entry
        // point.
        NewsEventLogger.logMiniPageOpen(type, event.data.itemId, entryPoint)
    }
}
