/*
 * Decides whether a section shows a wide BANNER_1911 ad, requests it, and draws it in a card sized
 * to the window. WideAdCard checks the device, orientation and developer ad config, picks a
 * visibility percentage, and hands off to WideAdCardLoader. The loader builds one AdRequestInfo
 * per section and reads the cached state from the AdDataSource. If that state is Loading, it calls
 * bindAd either once the list item is visible enough or straight away during composition. It then
 * observes the ad and draws a card only after a Success holding a NativeAd arrives; clicks and
 * impressions go back through onSectionEvent.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import android.content.res.Configuration
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.news.domain.adservice.entity.AdPlacement
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.AdBannerData
import com.samsung.android.app.spage.news.domain.common.entity.Result as ResponseResult
import com.samsung.android.app.spage.news.domain.developer.model.DevAdConfig
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.ui.ad.AdDataSource
import com.samsung.android.app.spage.news.ui.ad.AdRequestInfo
import com.samsung.android.app.spage.news.ui.ad.compose.AdBanner1911CompactCard
import com.samsung.android.app.spage.news.ui.ad.compose.AdBanner1911MediumCard
import com.samsung.android.app.spage.news.ui.ad.viewmodel.AdViewModel
import com.samsung.android.app.spage.news.ui.compose.impression.AdContentImpressionData
import com.samsung.android.app.spage.news.ui.compose.impression.itemDebugInfo
import com.samsung.android.app.spage.news.ui.compose.impression.itemImpressionPercent
import com.samsung.android.app.spage.news.ui.compose.modifier.drawLogTextOverContent
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.event.AdEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.provider.AdServiceTypeKt.LocalAdServiceType
import com.samsung.android.app.spage.news.ui.template.theme.cardShape
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateTypography
import com.samsung.android.app.spage.news.ui.template.util.adBannerSectionKey
import com.samsung.android.app.spage.news.ui.template.util.createPreviewAdProvider
import com.samsung.android.mas.ads.NativeAd
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.qualifier.named

/**
 * Entry point for a section's wide ad: it applies the device and config checks, then composes
 * WideAdCardLoader only when they pass, otherwise composing nothing.
 */
@Composable
fun WideAdCard(
    adBannerData: AdBannerData,
    sectionIndex: Int,
    onSectionEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    adViewModel: AdDataSource = when {
        // Previews get a sample provider; otherwise a Koin AdViewModel qualified by the current ad
        // service type is used, and checkNotNull throws IllegalStateException when no
        // ViewModelStoreOwner is present.
        LocalInspectionMode.current -> createPreviewAdProvider(withSamples = true)
        else -> koinViewModel<AdViewModel>(
            qualifier = named(LocalAdServiceType.current),
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
        )
    },
    lazyItemScope: LazyListState? = null,
    impressionKey: String = adBannerData.sectionId,
) {
    // Shown by default only on non-large devices that are not in landscape
    val isDeviceSupported = !DeviceUtil.isLargeScreenDevice &&
        LocalConfiguration.current.orientation != Configuration.ORIENTATION_LANDSCAPE

    // In preview the fixed defaults are used; otherwise the repository's current config is read,
    // which may be null.
    val devConfigSnapshot: DevAdConfig? = if (LocalInspectionMode.current) {
        defaultDeveloperSettings()
    } else {
        koinInject<DeveloperRepository>().getAdConfig()
    }

    // A null config counts as allowBannerFromFold false. A large-screen device therefore shows the
    // ad only when the flag is on, and the flag enables it on any device or orientation. If
    // evaluation throws, the plain device check decides.
    val allowWideAd = runCatching {
        val allowBannerFromFold = devConfigSnapshot?.allowBannerFromFold ?: false
        allowBannerFromFold || isDeviceSupported
    }.getOrDefault(isDeviceSupported)

    if (allowWideAd) {
        // Share of the item that must be visible before the ad loads; only
        // sectionImpPercentTestMode swaps in the configured value, and otherwise, or on an
        // exception, it is 60.
        val impressionPercent = runCatching {
            if (devConfigSnapshot?.sectionImpPercentTestMode == true) {
                devConfigSnapshot.sectionPercentForLoadAd
            } else {
                60
            }
        }.getOrDefault(60)

        WideAdCardLoader(
            adBannerData = adBannerData,
            sectionIndex = sectionIndex,
            onSectionEvent = onSectionEvent,
            modifier = modifier,
            adViewModel = adViewModel,
            lazyItemScope = lazyItemScope,
            impressionKey = impressionKey,
            impressionPercent = impressionPercent,
        )
    }
}

/**
 * Requests the ad if it is not cached yet, observes it, and picks the card layout for the window
 * class; it returns early without drawing anything until the ad succeeds.
 */
@Composable
fun WideAdCardLoader(
    adBannerData: AdBannerData,
    sectionIndex: Int,
    onSectionEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    adViewModel: AdDataSource,
    lazyItemScope: LazyListState? = null,
    impressionKey: String = adBannerData.sectionId,
    impressionPercent: Int = 60,
) {
    // This key is sent as the request keyword and passed to the cards as placeHolder or mediaTag.
    val dataKey = adBannerData.adBannerSectionKey()
    // For sectionIndex 3 and sectionId "abc" this gives "3_abc". It is used as the cache key and
    // the impression itemId, so the same section at two positions keeps separate entries.
    val trackingKey = "$sectionIndex" + "_" + adBannerData.sectionId
    val requestInfo = AdRequestInfo(
        uiId = adViewModel.adTitle,
        adType = AdType.BANNER_1911,
        keyword = dataKey,
        cacheKey = trackingKey
    )
    // This snapshot both decides whether to request the ad and seeds the observed state, so the
    // first frame agrees with the cache.
    val initAdBannerState = adViewModel.getAdItem(requestInfo)

    // Only Loading starts a request; any other state skips straight to observing.
    val shouldLoad = initAdBannerState == ResponseResult.Loading

    if (shouldLoad) {
        if (lazyItemScope != null) {
            val adServiceType = LocalAdServiceType.current
            // TODAY_MAIN placements require the item to stay visible for 200 ms before loading;
            // other placements load with no delay.
            val minVisibleMillis = if (adServiceType == AdPlacement.TODAY_MAIN) {
                200L
            } else {
                0L
            }
            // Keyed so the load callback passed to itemImpressionPercent keeps its identity across
            // recompositions with the same inputs.
            val adLoadAction = remember(sectionIndex, dataKey, adViewModel, requestInfo) {
                {
                    loadNativeBannerAd(
                        adViewModel = adViewModel,
                        requestInfo = requestInfo,
                        dataKey = dataKey,
                        sectionIndex = sectionIndex,
                    )
                }
            }

            // The ad is requested once the item has been visible enough
            lazyItemScope.itemImpressionPercent(
                key = impressionKey,
                percent = impressionPercent,
                delayMillis = minVisibleMillis,
                onImpressed = adLoadAction,
            )
        } else {
            // Without a list state there is no visibility gate, so bindAd runs directly in
            // composition each time this branch is composed while the state is Loading.
            Log.d(
                "TemplateUi",
                LogUtils2.indent("AdBanner1911 loadNativeBannerAd $dataKey, $sectionIndex", 0),
            )
            adViewModel.bindAd(requestInfo)
        }
    }

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED and starts
    // from the cached snapshot.
    val adState by adViewModel.observeAd(requestInfo)
        .collectAsStateWithLifecycle(initialValue = initAdBannerState)

    // Loading, failure or any other non-Success state ends composition here, so no card or
    // placeholder is drawn. A Success whose data is not a NativeAd throws ClassCastException.
    val adItem: NativeAd = when (adState) {
        is ResponseResult.Success<*> -> (adState as ResponseResult.Success<*>).data as NativeAd
        else -> {
            return
        }
    }

    // The window class alone picks the variant: Small and Compact use the compact card, while
    // Medium and Expanded use the medium card.
    val sizeClass = rememberDisplayInfo().windowClass
    // Remembered so the cards receive stable callbacks; a new lambda is created only when a key
    // changes.
    val sendAdClickEvent = remember(onSectionEvent, sectionIndex, adBannerData) {
        {
            sendAdClickEvent(onSectionEvent, sectionIndex, adBannerData)
        }
    }
    val sendAdImpressionEvent = remember(onSectionEvent, trackingKey, adBannerData) {
        {
            sendAdImpressionEvent(onSectionEvent, trackingKey, adBannerData)
        }
    }
    when (sizeClass) {
        WindowClass.Small, WindowClass.Compact -> {
            // Supplies the debug text drawn over the card, computed when the modifier asks for it.
            val getAdTrackingKey = remember(adBannerData) {
                {
                    itemDebugInfo(adBannerData)
                }
            }
            // Only this variant receives onImpression, so impression events are sent only for
            // Small and Compact windows.
            AdBanner1911CompactCard(
                nativeAd = adItem,
                modifier = modifier.drawLogTextOverContent(log = getAdTrackingKey),
                headlineStyle = templateTypography().adTitleCompact.copy(color = templateColors().primaryText),
                backgroundColor = templateColors().cardBackground,
                shape = cardShape,
                placeHolder = dataKey,
                onImpression = sendAdImpressionEvent,
                onCardClick = sendAdClickEvent,
            )
        }

        WindowClass.Medium -> {
            val getAdTrackingKey = remember(adBannerData) {
                {
                    itemDebugInfo(adBannerData)
                }
            }
            AdBanner1911MediumCard(
                nativeAd = adItem,
                modifier = modifier.drawLogTextOverContent(log = getAdTrackingKey),
                titleTextStyle = templateTypography().adTitleCompact.copy(color = templateColors().primaryText),
                headlineTextColor = templateColors().cardBackground,
                cardShape = cardShape,
                mediaTag = dataKey,
                onCardClick = sendAdClickEvent,
            )
        }

        // Same card as Medium, plus an elevation of 0.4f and a two-line limit on the title.
        WindowClass.Expanded -> {
            val getAdTrackingKey = remember(adBannerData) {
                {
                    itemDebugInfo(adBannerData)
                }
            }
            AdBanner1911MediumCard(
                nativeAd = adItem,
                modifier = modifier.drawLogTextOverContent(log = getAdTrackingKey),
                titleTextStyle = templateTypography().adTitleCompact.copy(color = templateColors().primaryText),
                headlineTextColor = templateColors().cardBackground,
                cardShape = cardShape,
                cardElevation = 0.4f,
                titleMaxLines = 2,
                mediaTag = dataKey,
                onCardClick = sendAdClickEvent,
            )
        }
    }
}

/**
 * Reports a click with the BANNER_1911 type value, the section position and the section data.
 */
private fun sendAdClickEvent(
    onSectionEvent: (UiEvent) -> Unit,
    sectionIndex: Int,
    adBannerData: AdBannerData,
) {
    onSectionEvent(
        AdEvent.BannerAdClicked(
            AdType.BANNER_1911.value,
            sectionIndex,
            adBannerData,
        ),
    )
}

/**
 * Reports the impression as an ItemEvent.ItemClicked whose itemId is the tracking key (for example
 * "3_abc") and whose label is the sectionId, carrying AdContentImpressionData as the payload.
 */
private fun sendAdImpressionEvent(
    onSectionEvent: (UiEvent) -> Unit,
    sectionKey: String,
    adBannerData: AdBannerData,
) {
    onSectionEvent(
        ItemEvent.ItemClicked(
            itemId = sectionKey,
            label = adBannerData.sectionId,
            data = AdContentImpressionData(
                placementId = AdType.BANNER_1911.value,
                data = adBannerData,
            ),
        ),
    )
}

/**
 * Visibility-gated load path: logs the key and index, then asks the data source to bind the
 * request.
 */
private fun loadNativeBannerAd(
    adViewModel: AdDataSource,
    requestInfo: AdRequestInfo,
    dataKey: String,
    sectionIndex: Int,
) {
    Log.d(
        "TemplateUi",
        LogUtils2.indent("AdBanner1911 loadNativeBannerAd $dataKey, $sectionIndex", 0),
    )
    adViewModel.bindAd(requestInfo)
}

/**
 * Positional defaults used in previews: fold banners and test mode are off, and the 60 percent
 * matches the fallback used in WideAdCard.
 */
fun defaultDeveloperSettings(): DevAdConfig {
    // allowBannerFromFold, sectionImpPercentTestMode, sectionPercentForLoadAd, adFailureTestMode,
    // adFailPercent, maxVideoAdCount, maxImageAdCount
    return DevAdConfig(false, false, 60, false, 70, 3, 20)
}
