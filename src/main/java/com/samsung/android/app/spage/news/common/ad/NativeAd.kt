/*
 * Extension helpers let callers handle banner and video native ads the same way. Each helper
 * branches on NativeBannerAd or NativeVideoAd, reaches into videoAd for the video case, and falls
 * back to null, a no-op or a callback for any other NativeAd. The bind helpers register
 * OpenMeasure obstruction views through prepareOpenMeasure before handing the ad to the view. The
 * obstruction id list is computed once through a lazy and shared by every call.
 */
package com.samsung.android.app.spage.news.common.ad

import android.util.Log
import android.view.View
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.debug.toDebugString
import com.samsung.android.mas.ads.AdInfo
import com.samsung.android.mas.ads.NativeAd
import com.samsung.android.mas.ads.NativeBannerAd
import com.samsung.android.mas.ads.NativeVideoAd
import com.samsung.android.mas.ads.view.AdVideoView
import com.samsung.android.mas.ads.view.BannerAdView

// Ids of the views passed to addObstructionViews for OpenMeasure.
val obstructionViewIdsLazy = lazy {
    createObstructionViewIds()
}

fun createObstructionViewIds(): List<Int> {
    return listOf()
}

fun getObstructionViewIds() = obstructionViewIdsLazy.value

fun NativeAd.getAdTitle() = when (this) {
    is NativeBannerAd -> this.title
    is NativeVideoAd -> this.videoAd.title
    else -> null
}

/**
 * Banner and video ads count as displayable only if they are not destroyed and their image exists
 * and is not recycled. A null image makes the `== false` check fail, and any thrown exception
 * becomes false. Other types only need to be undestroyed.
 */
fun NativeAd.isAdDisplayable() =
    when (this) {
        is NativeBannerAd -> runCatching { !this.isDestroyed && bannerBitmap?.isRecycled == false }.getOrDefault(false)

        is NativeVideoAd -> runCatching { !this.isDestroyed && videoAd.videoThumbImage?.isRecycled == false }.getOrDefault(false)

        else -> !this.isDestroyed
    }

fun NativeAd.logAdState(prefix: String) {
    val detail = when (val ad = this) {
        is NativeBannerAd -> "${ad.bannerBitmap}, Recycled: ${ad.bannerBitmap?.isRecycled}"
        is NativeVideoAd -> "${ad.videoAd.videoThumbImage}, Recycled: ${ad.videoAd.videoThumbImage?.isRecycled}"
        else -> "unknown type"
    }.replace("android.graphics.", "")

    Log.i("Advertisement", LogUtils2.format("$prefix ${this.toDebugString()} /Destroyed: ${this.isDestroyed}, $detail", 0))
}

/**
 * The callback runs only for types without a click hook, so the caller can handle the click
 * itself.
 */
fun NativeAd.performClick(onNotPerformed: () -> Unit) {
    when (this) {
        is NativeBannerAd -> this.setClickEvent(true)
        is NativeVideoAd -> this.videoAd.setClickEvent(true)
        else -> onNotPerformed.invoke()
    }
}

fun NativeAd.prepareOpenMeasure(view: View, label: String?) {
    // Ids are looked up from the root view rather than the given view, so matches anywhere in the
    // window are found. Ids with no match become null entries, which are still passed on.
    val views: List<View?> = getObstructionViewIds().map { view.rootView.findViewById(it) }
    Log.i("Advertisement", LogUtils2.format("prepareOpenMeasure $label add ${views.count()} views", 0))
    when (this) {
        is NativeBannerAd -> this.addObstructionViews(views)
        is NativeVideoAd -> this.videoAd.addObstructionViews(views)
        else -> {}
    }
}

fun BannerAdView.bindBannerAd(nativeAd: NativeBannerAd, parent: View, label: String?) {
    nativeAd.prepareOpenMeasure(parent, label)
    setBannerAd(nativeAd)
}

fun AdVideoView.bindVideoAd(nativeAd: NativeVideoAd, parent: View, label: String?) {
    nativeAd.prepareOpenMeasure(parent, label)
    Log.i("Advertisement", LogUtils2.format("setVideoAd ${nativeAd.videoAd.toDebugString()}", 0))
    setVideoAd(nativeAd.videoAd)
}

/**
 * For video ads, the inner videoAd is returned as AdInfo, not the wrapper.
 */
fun NativeAd.getAdInfo() = when (this) {
    is NativeBannerAd -> this as AdInfo
    is NativeVideoAd -> this.videoAd as AdInfo
    else -> null
}
