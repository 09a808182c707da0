package com.samsung.android.app.spage.news.domain.common.entity

/**
 * The topics of news notifications; [value] is the push's topic type and
 * [notificationChannelId] the channel it posts on.
 */
enum class TopicType(val value: String) {
    BREAKING("breaking"),
    SPOTLIGHT("spotlight"),
    BRIEFING("briefing"),
    FOR_YOU("for_you"),
    HEADLINE("headline"),
    QUICK_POLL_START("quick_poll_start"),
    QUICK_POLL_END("quick_poll_end"),
    ;

    val notificationChannelId: String
        get() = "news_$value"

    /** The analytics item type of a notification of this topic: breaking news or plain text. */
    val itemType: String
        get() = if (this == BREAKING) "breaking" else "text"

    /** The analytics slot type of a notification of this topic: the topic's value. */
    val slotType: String
        get() = value

    companion object {
        fun fromString(value: String?): TopicType? = entries.firstOrNull { it.value == value }
    }
}
