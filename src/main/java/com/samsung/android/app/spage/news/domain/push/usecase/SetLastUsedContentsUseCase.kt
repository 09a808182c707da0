/*
 * Records which kind of content was last used by passing one PushReason to the push feed
 * repository: breaking news, an editor pick, any other article, or a not-used marker. Both public
 * methods log at info level first and then save one record.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.isBreaking
import com.samsung.android.app.spage.news.domain.push.entity.PushReason
import com.samsung.android.app.spage.news.domain.push.repository.PushFeedRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetLastUsedContentsUseCase : KoinComponent {
    private val logger: DebugLog by lazy {
        DebugLog().apply {
            setTag("SetLastUsedContentsUseCase")
        }
    }

    /**
     * Koin's inject() resolves the repository lazily, on its first use inside a save call.
     */
    private val pushRepository: PushFeedRepository by inject()

    suspend fun clearLastUsedContents() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("clear()", 0))
        // Clearing saves the NotUsedReason marker rather than a reason taken from an article.
        pushRepository.saveRecord(PushReason.NotUsedReason)
    }

    suspend fun setLastUsedContents(data: ArticleData) {
        val contents = resolveContentsType(data)
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("setLastUsedContents : $contents", 0))
        pushRepository.saveRecord(contents)
    }

    /**
     * Breaking is checked first, so a breaking article in the Headlines section gives
     * BreakingNewsReason, not EditorPickReason.
     */
    fun resolveContentsType(data: ArticleData): PushReason =
        when {
            data.isBreaking -> PushReason.BreakingNewsReason
            data.sectionType == SectionType.DailyBriefing ||
                data.sectionType == SectionType.Headlines ||
                data.sectionType == SectionType.Spotlight -> PushReason.EditorPickReason
            else -> PushReason.OtherContentsReason
        }
}
