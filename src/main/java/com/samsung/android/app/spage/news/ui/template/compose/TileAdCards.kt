/*
 * Renders one 4:3 sponsored ad slot in the tile layout by switching on the ad state observed from
 * an AdDataSource. An AdRequestInfo built from the section key and a position key is the single
 * handle used to observe, seed, bind and load the ad. On success it shows the banner and turns its
 * clicks into item or sponsored-ad events. On error or empty it falls back to a plain tile of the
 * same article. While loading it shows a placeholder tile that requests the ad once visible,
 * alongside a TodayAdLoader.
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
import com.samsung.android.app.spage.news.domain.common.entity.AdType as ArticleAdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.Result as ResponseResult
import com.samsung.android.app.spage.news.ui.ad.AdDataSource
import com.samsung.android.app.spage.news.ui.ad.AdRequestInfo
import com.samsung.android.app.spage.news.ui.ad.compose.SponsoredAdBanner43TileCard
import com.samsung.android.app.spage.news.ui.ad.viewmodel.AdViewModel
import com.samsung.android.app.spage.news.ui.compose.impression.AdContentImpressionData
import com.samsung.android.app.spage.news.ui.compose.impression.itemDebugInfo
import com.samsung.android.app.spage.news.ui.compose.modifier.drawLogTextOverContent
import com.samsung.android.app.spage.news.ui.template.event.AdEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.provider.AdServiceTypeKt.LocalAdServiceType
import com.samsung.android.app.spage.news.ui.template.theme.LazyMediumShape
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateTypographies
import com.samsung.android.app.spage.news.ui.template.util.EmptyArticle
import com.samsung.android.app.spage.news.ui.template.util.adRequestOnVisibleItem
import com.samsung.android.app.spage.news.ui.template.util.articleSectionKey
import com.samsung.android.app.spage.news.ui.template.util.createPreviewAdProvider
import com.samsung.android.mas.ads.NativeBannerAd

import org.koin.androidx.compose.koinViewModel
import org.koin.core.qualifier.named

/**
 * Log tag used only by the loading branch.
 */
private const val AD_BANNER_43_TAG = "AdBanner43"

/**
 * sectionId defaults to the article's own section and is passed only to TodayAdLoader as its
 * parent key. lazyScope is passed through to TodayAdLoader as its lazy list state.
 */
@Composable
internal fun TileAdCard(
    data: ArticleData,
    index: Int,
    onSectionEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    adSource: AdDataSource = run {
        // In inspection mode the default source is a preview provider, so the Koin view model is
        // not looked up. Otherwise the view model is resolved under a qualifier named after the
        // current LocalAdServiceType.
        if (LocalInspectionMode.current) {
            return@run createPreviewAdProvider(true)
        }
        koinViewModel<AdViewModel>(
            qualifier = named(LocalAdServiceType.current),
        )
    },
    lazyScope: LazyListState? = null,
    sectionId: String = data.sectionId,
) {
    val sectionKey = data.articleSectionKey()
    // Identifies this ad slot by its position within the section
    val positionKey = "${index}_${data.sectionId}"
    // The same instance is passed to observeAd, getAdItem, bindAd, adRequestOnVisibleItem and
    // TodayAdLoader. Keeping one instance lets all of them refer to the same slot, for example
    // index 2 in section "s1" gives position key "2_s1".
    val requestInfo = AdRequestInfo(
        adSource.adTitle,
        AdType.SPONSORED_43,
        sectionKey,
        positionKey
    )

    // The flow is seeded with getAdItem's current result, so the first composition already shows
    // whatever the source holds for this request instead of a fixed initial value.
    val adState by adSource.observeAd(requestInfo).collectAsState(
        initial = adSource.getAdItem(requestInfo)
    )

    Box(
        modifier = modifier,
    ) {
        // Only the Box carries the caller's modifier; the cards inside each branch get just their
        // own modifiers.
        when (adState) {
            is ResponseResult.Success -> {
                // The cast is unchecked and assumes a SPONSORED_43 success always carries a
                // NativeBannerAd.
                @Suppress("UNCHECKED_CAST")
                val ad = (adState as ResponseResult.Success<NativeBannerAd>).data
                // A body click sends ItemClicked with the position key, the section id and
                // impression data tagged with the ad type. A click on the sponsored label sends
                // SponsoredAdClicked with the ad type value and the article instead.
                SponsoredAdBanner43TileCard(
                    ad,
                    Modifier
                        .drawLogTextOverContent { itemDebugInfo(data) },
                    getTemplateTypographies().adTitleTile
                        .copy(color = getTemplateColors().cardTitleText),
                    getTemplateDimens().titleMaxLines,
                    getTemplateTypographies().timeAgoLabelMedium
                        .copy(color = getTemplateColors().cardDescriptionText),
                    getTemplateColors().cardBackground,
                    LazyMediumShape,
                    getTemplateDimens().adContentSpacing,
                    getTemplateColors().cardSubText,
                    onClick = {
                        onSectionEvent(
                            ItemEvent.ItemClicked(
                                positionKey,
                                data.sectionId,
                                AdContentImpressionData(AdType.SPONSORED_43.value, data)
                            )
                        )
                    },
                    onSponsoredClick = {
                        onSectionEvent(
                            AdEvent.SponsoredAdClicked(
                                AdType.SPONSORED_43.value,
                                data
                            )
                        )
                    }
                )
            }

            is ResponseResult.Error, ResponseResult.Empty -> {
                // Render unspecified ad as normal ArticleData
                TileCard(
                    articleData = data.copy(adType = ArticleAdType.Undefined),
                    onSectionEvent = onSectionEvent,
                )
            }

            // While loading, two things are composed together: a placeholder tile and a loader
            // that performs the request.
            ResponseResult.Loading -> {
                // The placeholder shows EmptyArticle rather than the real article.
                val emptyArticle = EmptyArticle
                // The visibility modifier ties the ad request to the tile being shown. A click on
                // the placeholder only logs and calls bindAd for this request, instead of passing
                // any event to the caller.
                TileCard(
                    modifier = Modifier.adRequestOnVisibleItem(
                        adRequestInfo = requestInfo,
                        adBannerProvider = adSource
                    ),
                    articleData = emptyArticle,
                    onSectionEvent = { // Prevent forwarding UI event during placeholder stage
                        Log.d(
                            AD_BANNER_43_TAG,
                            LogUtils2.format("Clicked while loading $sectionKey, $positionKey", 0)
                        )
                        adSource.bindAd(requestInfo)
                    }
                )

                // The loader gets the section id as parent key and the lazy list state. Its
                // onRequestFinished callback only writes a log line.
                TodayAdLoader(
                    adRequestInfo = requestInfo,
                    parentItemKey = sectionId,
                    lazyItemScope = lazyScope,
                    adBannerProvider = adSource,
                    onRequestFinished = {
                        Log.d(
                            AD_BANNER_43_TAG,
                            LogUtils2.format("Request Ad $sectionKey, $positionKey", 0)
                        )
                    },
                )
            }
        }
    }
}
