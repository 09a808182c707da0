/*
 * Decides whether a push counts as new by taking an hh:mm:ss time from the getServerUrl string and
 * testing it against stored push settings.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Checks whether none of the stored push settings covers the time taken from the free server value.
 */
class PushTimestampCheckUseCase : KoinComponent {

    private val freeServerRepository by inject<FreeServerRepository>()
    private val pushRepository by inject<PushStateRepository>()

    val dateTimeRegex by lazy { Regex("""\d{4}-\d{2}-\d{2}\s(\d{2}:\d{2}:\d{2})""") }

    /**
     * Yields the capture group from the first match only; no match gives null.
     */
    fun extractTime(rawTime: String): String? = runCatching {
        dateTimeRegex.find(rawTime)?.groupValues?.get(1)
    }.getOrNull()

    suspend fun isNewPush(): Boolean {
        // A missing time counts as new, and only the first emitted settings list is read, so an
        // empty list also yields true.
        val time = extractTime(freeServerRepository.getServerUrl()) ?: return true
        val settings = pushRepository.observeSettings().first()
        val isExist = settings.firstOrNull { it.isInRange(time) } != null
        return !isExist
    }
}
