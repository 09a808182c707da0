/*
 * Derives ad section keys for banners and articles, starts an ad bind once an item has been seen,
 * and builds preview ad sources. Both key functions treat LocalNews, ForYou and
 * FollowingContentsOverall the same way and differ only in their fallback. The modifier first
 * watches visibility through visibleItems. After the first impression it switches to a delayed
 * effect that calls bindAd. The preview sources emit a single result and ignore binds.
 */
package com.samsung.android.app.spage.news.ui.template.util

import android.util.Log
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.AdBannerData
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.toSectionKey
import com.samsung.android.app.spage.news.ui.ad.AdDataSource
import com.samsung.android.app.spage.news.ui.ad.AdRepository
import com.samsung.android.app.spage.news.ui.ad.AdRequestInfo
import com.samsung.android.app.spage.news.ui.ad.compose.preview.NativeBannerAdPreviewProvider
import com.samsung.android.app.spage.news.ui.compose.impression.ImpressionState
import com.samsung.android.app.spage.news.ui.compose.modifier.visibleItems
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

val EmptyArticle = ArticleData(contentId = "", title = "", newsUrl = "", sectionId = "", sectionName = "", slotType = "")

/**
 * For example, a ForYou banner with adKeywordPostFix "_a" gets "for_you_a". Any other section type
 * falls back to assignedTypeId.
 */
fun AdBannerData.adBannerSectionKey(): String =
    when (sectionType) {
        SectionType.LocalNews -> "local_news"
        SectionType.ForYou,
        SectionType.FollowingContentsOverall -> {
            "for_you" + adKeywordPostFix
        }
        else -> assignedTypeId
    }

/**
 * Uses the same mapping as adBannerSectionKey for the shared cases. The fallback is toSectionKey,
 * and a null key becomes an empty string.
 */
fun ArticleData.articleSectionKey(): String =
    when (sectionType) {
        SectionType.LocalNews -> "local_news"
        SectionType.ForYou,
        SectionType.FollowingContentsOverall -> {
            "for_you" + adKeywordPostFix
        }
        else -> toSectionKey().orEmpty()
    }

fun Modifier.adRequestOnVisibleItem(
    adRequestInfo: AdRequestInfo,
    adBannerProvider: AdDataSource,
    visibleThreshold: Float = 0.25f,
    delayMillis: Long = 2000L,
): Modifier =
    composed {
        // Remembered across recompositions. It only ever flips from false to true, so each item in
        // composition can request at most once per cacheKey cycle.
        var hasRequested by remember { mutableStateOf(false) }
        // Once true, visibleItems is no longer applied, so visibility stops being tracked for this
        // item.
        if (hasRequested) {
            // Once the item has been seen, this effect binds the request after delayMillis has
            // passed, and restarts with a new delay whenever cacheKey changes.
            LaunchedEffect(adRequestInfo.cacheKey) {
                // If the item leaves composition before the delay ends, the effect is cancelled
                // and bindAd is never called.
                delay(delayMillis)
                Log.d(
                    "AdBannerLoadingItem",
                    LogUtils2.indent("request Ad [${adRequestInfo.cacheKey}] by visibleItem", 0),
                )
                adBannerProvider.bindAd(adRequestInfo)
            }
            // Returns the receiver unchanged, so the modifier adds nothing while the delayed bind
            // is pending.
            this
        } else {
            // Rebuilt when the provider or request info changes. The first impression only marks
            // the item as seen; the effect above binds the request after the delay.
            val onImpressionCallback = remember(adBannerProvider, adRequestInfo) {
                { impressionState: ImpressionState ->
                    if (impressionState.isImpressed && !hasRequested) {
                        // Writing this state recomposes the modifier into the other branch, which
                        // starts the effect.
                        hasRequested = true
                    }
                    Unit
                }
            }

            this.visibleItems(
                threshold = visibleThreshold,
                onVisibilityChange = onImpressionCallback,
            )
        }
    }

fun createPreviewAdProvider(
    withSamples: Boolean,
): AdDataSource =
    object : AdDataSource {
        override val adTitle: String = ""

        override fun observeAd(adRequestInfo: AdRequestInfo): Flow<Result<*>> =
            flow {
                // Emits exactly one value and then completes, so collectors see no later updates.
                emit(getAdItem(adRequestInfo))
            }

        // No-op, so the modifier's delayed bind has no effect in previews.
        override fun bindAd(adRequestInfo: AdRequestInfo) = Unit

        override fun getAdItem(adRequestInfo: AdRequestInfo): Result<*> =
            if (withSamples) {
                // A new NativeBannerAdPreviewProvider is created on each call. With samples, the
                // result is its values as a list.
                Result.Success(NativeBannerAdPreviewProvider().values.toList())
            } else {
                Result.Empty
            }

        // Every request is allowed, so preview layouts always reserve the ad slot.
        override fun canShowAd(adRequestInfo: AdRequestInfo): Boolean = true
    }

/**
 * Mirrors createPreviewAdProvider for the AdRepository interface. It emits one loadAdItem result
 * and ignores bindAd.
 */
fun createPreviewBannerProvider(withSamples: Boolean): AdRepository =
    object : AdRepository {
        override val adTitle: String = ""

        override fun observeState(adRequestInfo: AdRequestInfo): Flow<Result<*>> =
            flow {
                emit(loadAdItem(adRequestInfo))
            }

        override fun bindAd(adRequestInfo: AdRequestInfo) = Unit

        override fun loadAdItem(adRequestInfo: AdRequestInfo): Result<*> {
            return if (withSamples) {
                Result.Success(NativeBannerAdPreviewProvider().values.toList())
            } else {
                Result.Empty
            }
        }
    }
