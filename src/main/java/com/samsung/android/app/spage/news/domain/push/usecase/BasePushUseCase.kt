/*
 * Base for push use cases: subclasses give a tag, and the logger, feed repository, subscription
 * observer and promotion check are each resolved from Koin lazily, on first access.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import com.samsung.android.app.spage.news.domain.push.entity.PushEntity
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushFeedRepository
import org.koin.core.component.KoinComponent

abstract class BasePushUseCase : KoinComponent {

    abstract val tag: String

    /**
     * Lazy so tag is read only after the subclass has set it.
     */
    val logger: DebugLog by lazy { DebugLog().apply { setTag(tag) } }

    val repository: PushFeedRepository by lazy {
        getKoin().get()
    }

    val observePush: ObservePushUseCase by lazy { getKoin().get() }

    val pushConfig: GetPushPromotionAvailabilityUseCase by lazy { getKoin().get() }

    /**
     * Maps each push action to its push type.
     */
    fun PushEntity.toPushType(): PushType =
        when (this) {
            PushAction.AfterReadBreaking -> PushType.BreakingNews
            PushAction.AfterReadEditor -> PushType.EditorPick
            PushAction.InteractiveMenuClicked -> PushType.Interactive
        }
}
