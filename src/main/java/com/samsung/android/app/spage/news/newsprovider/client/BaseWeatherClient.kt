/*
 * Base class for weather news clients. Subclasses supply the raw support status and the cursor
 * query. fetchSupportStatusCode turns that status into the numeric code that callers branch on.
 */
package com.samsung.android.app.spage.news.newsprovider.client

import android.database.MatrixCursor
import android.net.Uri
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseWeatherClient : KoinComponent {
    private val developerRepository: DeveloperRepository by inject()

    abstract suspend fun fetchSupportStatus(): String?

    suspend fun fetchSupportStatusCode(): Int {
        // With logging enabled, a developer read-config value other than "SERVER" is used instead
        // of the subclass fetch. Unknown or null values still map to 1.
        val status = if (developerRepository.isLoggingEnabled() && developerRepository.getReadConfig().weatherSupportStatus != "SERVER") {
            developerRepository.getReadConfig().weatherSupportStatus
        } else {
            fetchSupportStatus()
        }
        return toStatusCode(status)
    }

    abstract suspend fun queryNews(uri: Uri): MatrixCursor

    // 0 = supported, 1 = not supported, 2 = end of service
    fun toStatusCode(status: String?): Int = when (status) {
        "SUPPORTED" -> 0
        "NOT_SUPPORTED" -> 1
        "EOS" -> 2
        else -> 1 // default - NOT_SUPPORT
    }
}
