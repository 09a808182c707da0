/*
 * Gives each topic type the string resource for its channel name. The when has no else branch, so
 * any new TopicType fails to compile until it is given a string.
 */
package com.samsung.android.app.spage.news.ui.common.ext

import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.common.entity.TopicType

/** Maps [TopicType] to its channel name string resource id. */
internal fun TopicType.channelNameResId(): Int = when (this) {
    TopicType.BREAKING -> SpageStringIds.news_breaking_news_channel_name
    TopicType.SPOTLIGHT -> SpageStringIds.news_editor_pick_spotlight_channel_name
    TopicType.BRIEFING -> SpageStringIds.news_editor_pick_daily_briefing_channel_name
    TopicType.FOR_YOU -> SpageStringIds.news_editor_pick_for_you_channel_name
    // Quick poll start and quick poll end share one channel name.
    TopicType.QUICK_POLL_START, TopicType.QUICK_POLL_END -> SpageStringIds.interactive_quick_poll_channel_name
    TopicType.HEADLINE -> SpageStringIds.news_editor_pick_headline_channel_name
}
