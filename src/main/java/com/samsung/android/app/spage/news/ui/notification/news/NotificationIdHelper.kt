/*
 * Maps every TopicType to its own block of 200 notification ids and maps an id back to the
 * analytics source of the topic whose block holds it. Each block's base id is kept as the group
 * (summary) id, and the 199 ids after it are for single posts. The two quick poll types share one
 * group id. findNotificationType scans the topics in declaration order and tests each topic's
 * range, so its result depends on the ranges getIdRange builds.
 */
package com.samsung.android.app.spage.news.ui.notification.news

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsSourceType
import com.samsung.android.app.spage.news.domain.common.entity.TopicType

object NotificationIdHelper {
    /**
     * Gets the base ID for a notification type.
     */
    private fun getBaseId(notificationType: TopicType): Int {
        // The ordinal is shifted by one, so ordinal 0 gives 1200, ordinal 1 gives 1400 and so on,
        // and the blocks are 200 ids apart.
        return (notificationType.ordinal + 1) * 200 + 1000
    }

    fun findNotificationType(id: Int): AnalyticsSourceType {
        val typeName =
            TopicType.entries.firstOrNull { type ->
                val range = type.getIdRange()
                // Ranges never overlap. An id below 1201, or a base id such as 1200 or 1400,
                // matches no topic and falls to the null branch.
                id in range.firstId..range.lastId
            }

        return when (typeName) {
            TopicType.QUICK_POLL_START -> AnalyticsSourceType.Poll
            TopicType.QUICK_POLL_END -> AnalyticsSourceType.Poll
            TopicType.BREAKING -> AnalyticsSourceType.BreakingNews
            TopicType.BRIEFING -> AnalyticsSourceType.DailyBriefing
            TopicType.HEADLINE -> AnalyticsSourceType.Headlines
            TopicType.SPOTLIGHT -> AnalyticsSourceType.Spotlight
            TopicType.FOR_YOU -> AnalyticsSourceType.ForYou
            null -> AnalyticsSourceType.NotNewsAppNoti
        }
    }

    /**
     * Gets the ID range (group, min, max) for a notification type.
     */
    fun TopicType.getIdRange(): NotificationIds {
        val baseId = getBaseId(this)
        // Quick poll start and end share one group id
        val groupId =
            when (this) {
                // QUICK_POLL_END keeps its own post range from baseId but takes QUICK_POLL_START's
                // base as its group, so both post under one summary id.
                TopicType.QUICK_POLL_START, TopicType.QUICK_POLL_END -> getBaseId(TopicType.QUICK_POLL_START)
                else -> baseId
            }
        val minId = baseId + 1
        // With base 1200 the range is 1201..1399, which stops one below the next block's base of
        // 1400.
        val maxId = baseId + 199

        return NotificationIds(groupId, minId, maxId)
    }
}
