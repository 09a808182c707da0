/*
 * Renders one list slot as a sponsored banner ad when one is available, and as an ordinary list
 * card otherwise. It builds an ad request from the article's section key and a
 * position-plus-section cache key. It starts from the provider's current item, then recomposes
 * each time the observed ad flow emits. A success draws the banner and routes both click callbacks
 * to onSectionEvent, an error or empty result draws the article as a plain card, and loading shows
 * an empty placeholder while TodayAdLoader issues the request.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.AdType as AdTypeEntity
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.Result as ResponseResult
import com.samsung.android.app.spage.news.ui.ad.AdDataSource
import com.samsung.android.app.spage.news.ui.ad.AdRequestInfo
import com.samsung.android.app.spage.news.ui.ad.compose.SponsoredBannerAd11CardContent
import com.samsung.android.app.spage.news.ui.ad.viewmodel.AdViewModel
import com.samsung.android.app.spage.news.ui.compose.impression.AdContentImpressionData
import com.samsung.android.app.spage.news.ui.compose.impression.itemDebugInfo
import com.samsung.android.app.spage.news.ui.compose.modifier.drawLogTextOverContent
import com.samsung.android.app.spage.news.ui.template.event.AdEvent
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.provider.AdServiceTypeKt.LocalAdServiceType
import com.samsung.android.app.spage.news.ui.template.theme.LazyMediumShape
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme
import com.samsung.android.app.spage.news.ui.template.util.EmptyArticle
import com.samsung.android.app.spage.news.ui.template.util.adRequestOnVisibleItem
import com.samsung.android.app.spage.news.ui.template.util.articleSectionKey
import com.samsung.android.app.spage.news.ui.template.util.createPreviewAdProvider
import com.samsung.android.mas.ads.NativeBannerAd
import org.koin.androidx.compose.koinViewModel
import org.koin.core.qualifier.named

@Composable
internal fun ListAdCard(
    articleData: ArticleData,
    position: Int,
    onSectionEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    adBannerProvider: AdDataSource = if (LocalInspectionMode.current) {
        // In inspection mode a preview provider filled with samples is used instead of looking up
        // the view model.
        createPreviewAdProvider(withSamples = true)
    } else {
        // The view model is looked up under a qualifier taken from LocalAdServiceType.
        koinViewModel<AdViewModel>(qualifier = named(LocalAdServiceType.current))
    },
    lazyListScope: LazyListState? = null,
    sectionId: String = articleData.sectionId,
    onRequestFinished: () -> Unit = {},
) {
    val adSection = articleData.articleSectionKey()
    // Position 3 in section "top" gives "3_top", so the same section shown at two positions uses
    // two separate cache keys.
    val adOffset = "${position}_${articleData.sectionId}"
    val requestInfo = AdRequestInfo(
        uiId = adBannerProvider.adTitle,
        adType = AdType.SPONSORED_11,
        keyword = adSection,
        cacheKey = adOffset,
    )
    // Seeds collectAsState with the provider's current item, so the first frame can already show
    // an ad without waiting for the flow's first emission.
    val initialResult = adBannerProvider.getAdItem(requestInfo)
    val adResult by adBannerProvider.observeAd(requestInfo).collectAsState(initialResult)

    Box(modifier = modifier) {
        // Each state of the result picks what fills the box, so the slot always shows some card.
        when (adResult) {
            is ResponseResult.Success -> {
                // The explicit cast is needed because adResult is a delegated property and cannot
                // be smart cast.
                val ad = (adResult as ResponseResult.Success<NativeBannerAd>).data
                SponsoredBannerAd11CardContent(
                    ad,
                    Modifier.drawLogTextOverContent { itemDebugInfo(articleData) },
                    TemplateTheme.typography.adTitleList.copy(color = TemplateTheme.colors.cardTitle),
                    TemplateTheme.dimens.cardTitleMaxLines,
                    TemplateTheme.typography.timeAgoLabelMedium.copy(color = TemplateTheme.colors.cardSubtitle),
                    TemplateTheme.colors.cardBackground,
                    LazyMediumShape,
                    TemplateTheme.dimens.cardImageWidth,
                    TemplateTheme.dimens.cardImageHeight,
                    TemplateTheme.dimens.cardImagePadding,
                    TemplateTheme.colors.imageBorder,
                    adSection,
                    {
                        // Card clicks report the cache key and section id, with impression data
                        // tagged with the SPONSORED_11 placement id.
                        onSectionEvent(
                            ItemEvent.ItemClicked(
                                adOffset,
                                articleData.sectionId,
                                AdContentImpressionData(
                                    placementId = AdType.SPONSORED_11.value,
                                    data = articleData
                                )
                            )
                        )
                    },
                    {
                        // This second callback reports a sponsored-ad click that carries the same
                        // placement id and the article.
                        onSectionEvent(
                            AdEvent.SponsoredAdClicked(
                                placementId = AdType.SPONSORED_11.value,
                                articleData = articleData,
                            )
                        )
                    },
                )
                // Runs on every composition that takes the success branch, not only the first time
                // the ad arrives.
                onRequestFinished()
            }

            is ResponseResult.Error, ResponseResult.Empty -> {
                // The article is copied with its adType reset to Undefined before it is drawn as a
                // regular card.
                ListCard(
                    item = articleData.copy(adType = AdTypeEntity.Undefined),
                    lazyState = lazyListScope,
                    onSectionEvent = onSectionEvent,
                )
            }

            ResponseResult.Loading -> {
                // Placeholder card shown while the ad is being requested
                ListCard(
                    item = EmptyArticle,
                    modifier = Modifier.adRequestOnVisibleItem(requestInfo, adBannerProvider),
                    lazyState = lazyListScope,
                    onSectionEvent = {
                        // Only a tap asks again; the placeholder's impression is left to
                        // adRequestOnVisibleItem and its delay.
                        if (it is ArticleClickEvent.ArticleCardClicked) {
                            // A tap on the placeholder binds the ad for this request right away,
                            // without waiting for the parent item's impression.
                            adBannerProvider.bindAd(requestInfo)
                            Log.d("AdBanner11", LogUtils2.indent("Clicked while loading $adSection, $adOffset", 0))
                        }
                    },
                )
                // Starts the request, possibly deferred until the parent item is seen; here its
                // finish callback only writes a log line.
                TodayAdLoader(
                    requestInfo,
                    sectionId,
                    lazyListScope,
                    adBannerProvider,
                    onRequestFinished = {
                        Log.d("AdBanner11", LogUtils2.indent("Request Ad $adSection, $adOffset", 0))
                    },
                )
            }
        }
    }
}
