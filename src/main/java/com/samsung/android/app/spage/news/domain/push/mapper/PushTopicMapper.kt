/*
 * Maps each PushType to its NewsPushTopic through an exhaustive when, so a new PushType value
 * without a branch here stops compilation.
 */
package com.samsung.android.app.spage.news.domain.push.mapper

import com.samsung.android.app.spage.news.domain.push.entity.NewsPushTopic
import com.samsung.android.app.spage.news.domain.push.entity.PushType

object PushTopicMapper {
    /**
     * [PushType] 을 대응하는 [NewsPushTopic] 으로 변환한다.
     */
    fun PushType.toNewsPushTopic(): NewsPushTopic = when (this) {
        PushType.BreakingNews -> NewsPushTopic.BREAKING_NEWS_V2
        PushType.EditorPick -> NewsPushTopic.EDITOR_PICK
        PushType.Interactive -> NewsPushTopic.USER_INTERACTIVE
    }
}
