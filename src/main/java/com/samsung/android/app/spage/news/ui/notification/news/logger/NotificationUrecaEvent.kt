package com.samsung.android.app.spage.news.ui.notification.news.logger

import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaEventBuilder
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaSpec
import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification

/**
 * The usage-log event of a news notification, shown or clicked, in the push display zone.
 */
class NotificationUrecaEvent(private val data: NewsNotification) {

    enum class UrecaEventType(val value: String) {
        IMPRESSION("impression"),
        CLICK("click"),
    }

    /**
     * [isEvent] tells a user's action (a click) from a display; the spec carries it in its event
     * name.
     */
    @Suppress("UNUSED_PARAMETER")
    fun toSpec(type: UrecaEventType, isEvent: Boolean): UrecaSpec =
        UrecaEventBuilder.buildEvent(
            eventName = type.value,
            displayZone = "push",
            edition = data.edition.orEmpty(),
            slotType = data.slotType,
            itemType = data.itemType,
            itemId = data.itemId,
            itemTitle = data.itemTitle,
            itemPublisher = data.itemPublisher,
            loopback = data.urecaIds.loopBack,
            pushSegment = data.pushSegment.orEmpty(),
        )
}
