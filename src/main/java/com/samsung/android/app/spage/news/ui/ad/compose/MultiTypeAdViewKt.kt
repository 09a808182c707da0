/*
 * Hosts a platform ad view inside Compose and picks a banner or video wrapper from the ad's
 * runtime type; any other NativeAd renders nothing. Each branch keeps a local reference to its ad
 * view, set in the factory and again in update, so the impression modifier's callbacks can forward
 * layout, scroll or focus signals to it. Every update reports the view through onAdViewUpdated,
 * but binds the ad only when isAdDisplayable allows it.
 */
package com.samsung.android.app.spage.news.ui.ad.compose

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import com.samsung.android.app.spage.news.common.ad.bindBannerAd
import com.samsung.android.app.spage.news.common.ad.bindVideoAd
import com.samsung.android.app.spage.news.common.ad.isAdDisplayable
import com.samsung.android.app.spage.news.common.ad.logAdState
import com.samsung.android.app.spage.news.ui.ad.view.BannerAdViewWrapper
import com.samsung.android.app.spage.news.ui.ad.view.VideoAdViewWrapper
import com.samsung.android.app.spage.news.ui.compose.impression.impressionState
import com.samsung.android.mas.ads.NativeAd
import com.samsung.android.mas.ads.NativeBannerAd
import com.samsung.android.mas.ads.NativeVideoAd
import com.samsung.android.mas.ads.view.AdVideoView
import com.samsung.android.mas.ads.view.BannerAdView

@Composable
fun MultiTypeAdView(
    nativeAd: NativeAd,
    onClickAd: () -> Unit,
    onAdViewUpdated: (Any) -> Unit,
    modifier: Modifier = Modifier,
    onVisible: () -> Unit = {},
    screenName: String = "",
    adType: String = "",
) {
    // The hosting Compose view, not the ad view, is what the bind calls receive.
    val view: View = LocalView.current
    when (nativeAd) {
        is NativeBannerAd -> {
            // Holds the currently bound banner view for the impression callbacks.
            var bannerAdView: BannerAdView? = null
            // Shadows the parameter so the AndroidView gets the caller's modifier plus impression
            // tracking keyed on the ad's hash code. A visibility change first sends onGlobalLayout
            // to the banner and calls onVisible only when it becomes visible. Dispose sends
            // onScrollChanged.
            val modifier =
                modifier.impressionState(
                    data = nativeAd.hashCode(),
                    onImpressionStateChanged = { visible ->
                        bannerAdView?.onGlobalLayout()
                        if (visible) onVisible()
                    },
                    onItemDispose = {
                        bannerAdView?.onScrollChanged()
                    },
                )
            AndroidView(
                factory = { context ->
                    BannerAdViewWrapper(context).apply {
                        setShowAdBadge(false)
                        setShowAdInfo(false)
                        setAdClickListener { onClickAd() }
                        // The reference is set here as well as in update, so it exists as soon as
                        // the view is created.
                        bannerAdView = this
                        onAdViewUpdated(this)
                    }
                },
                modifier = modifier,
                update = { adView ->
                    onAdViewUpdated(adView)
                    if (nativeAd.isAdDisplayable()) {
                        // The label joins screen name, ad type and the action, and is written only
                        // on the displayable path.
                        nativeAd.logAdState("$screenName $adType setBannerAd")
                        adView.bindBannerAd(nativeAd, view, adType)
                    }
                    bannerAdView = adView
                    adView.rootView?.requestLayout()
                },
            )
        }

        is NativeVideoAd -> {
            // Holds the currently bound video view for the layout and impression callbacks.
            var adVideoView: AdVideoView? = null
            // Unlike the banner, the video view gets onGlobalLayout on every global positioning
            // pass, not only on visibility changes. Dispose sends onWindowFocusChanged(false)
            // instead of a scroll signal.
            val modifier =
                modifier
                    .onGloballyPositioned {
                        adVideoView?.onGlobalLayout()
                    }.impressionState(
                        data = nativeAd.hashCode(),
                        onImpressionStateChanged = { visible ->
                            if (visible) onVisible()
                        },
                        onItemDispose = {
                            adVideoView?.onWindowFocusChanged(false)
                        },
                    )
            AndroidView(
                factory = { context ->
                    VideoAdViewWrapper(context).apply {
                        // Keeps the reference for the positioning and dispose callbacks above.
                        adVideoView = this
                        onAdViewUpdated(this)
                    }
                },
                modifier = modifier,
                update = { adView ->
                    onAdViewUpdated(adView)
                    if (nativeAd.isAdDisplayable()) {
                        nativeAd.logAdState("$screenName $adType setVideoAd")
                        // Skipped when the ad is not displayable, but the view is still reported
                        // and kept as the current reference.
                        adView.bindVideoAd(nativeAd, view, adType)
                    }
                    adVideoView = adView
                },
            )
        }

        else -> Unit
    }
}
