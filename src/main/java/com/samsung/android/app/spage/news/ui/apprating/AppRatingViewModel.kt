/*
 * Connects the UI to the app-rating repository and use case. The two trigger methods launch
 * repository calls in viewModelScope. openStoreInAppReview reads one value from each of two
 * repository flows and, if both allow it, opens the prompt link in the store app. Koin injects
 * both dependencies lazily, on first use.
 */
package com.samsung.android.app.spage.news.ui.apprating

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.context.isDestroyedOrFinishing
import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingEvent
import com.samsung.android.app.spage.news.domain.apprating.repository.AppRatingRepository
import com.samsung.android.app.spage.news.domain.apprating.usecase.AppRatingUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppRatingViewModel : ViewModel(), KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }

    private val repository: AppRatingRepository by inject<AppRatingRepository>()

    val useCase: AppRatingUseCase by inject<AppRatingUseCase>()

    /**
     * This is a getter, not a stored property, so each read asks the use case for its flow again.
     */
    val ratingFlow: Flow<Boolean>
        get() = useCase.getRatingFlow()

    fun triggerRatingRequest() {
        // The job is tied to viewModelScope and is cancelled if the ViewModel is cleared first.
        viewModelScope.launch { repository.loadRatingState() }
    }

    fun triggerReviewRequest() {
        viewModelScope.launch { repository.clearRatingData() }
    }

    /**
     * Returns true only when the flag is true, the link is non-empty and startActivity does not
     * throw; every other path returns false.
     */
    suspend fun openStoreInAppReview(context: Context?): Boolean {
        if (context == null || context.isDestroyedOrFinishing()) return false
        // first() suspends until one value arrives, then stops collecting, so later updates do not
        // affect this call.
        val ratingPopupUrl = repository.observeRatingPrompt().first()
        val inAppPopupUrl = repository.observeRatingResult().first()
        Log.d(
            logger.tag,
            logger.prefix + LogUtils2.format("openGalaxyStoreInAppReview $ratingPopupUrl $inAppPopupUrl", 0),
        )

        // For example, a true flag with an empty link returns false before any Intent is built.
        if (!inAppPopupUrl || ratingPopupUrl.isEmpty()) return false

        val openUrl = Intent()
        openUrl.data = Uri.parse(ratingPopupUrl)
        // The link comes from a broadcast any app can send, so it opens only in Galaxy Store.
        openUrl.setPackage("com.sec.android.app.samsungapps")

        openUrl.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_INCLUDE_STOPPED_PACKAGES,
        )

        try {
            context.startActivity(openUrl)
            repository.setAppRatingShown(false)
        } catch (e: Throwable) {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("couldn't open :${e.message}", 0))
            return false
        }
        Log.i(logger.tag, logger.prefix + LogUtils2.format("In-app review popup opened", 0))

        return true
    }

    fun getRatingFlowFor(type: AppRatingEvent): Flow<Int> = repository.observeRating(type)

    private fun createLogger() =
        DebugLog().apply { tag = TAG }

    private companion object {
        private const val TAG = "AppRatingViewModel"
    }
}
