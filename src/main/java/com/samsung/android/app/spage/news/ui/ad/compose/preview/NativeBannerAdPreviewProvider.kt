/*
 * Supplies Compose previews with a single NativeBannerAd whose methods return fixed text, URLs,
 * numbers and a bundled template image. The session, click, impression, policy-page and destroy
 * hooks do nothing. The banner image is loaded from app resources through the application context
 * held by AppContextHolder, and getBannerBitmap reads its bitmap from that drawable.
 */
package com.samsung.android.app.spage.news.ui.ad.compose.preview

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.mas.ads.NativeBannerAd
import com.samsung.android.mas.internal.om.NativeOmAdSession

class NativeBannerAdPreviewProvider : PreviewParameterProvider<NativeBannerAd> {

    /**
     * The sequence holds one element, so each preview using this provider renders once, with this
     * sample ad.
     */
    override val values: Sequence<NativeBannerAd> = sequenceOf(
        SampleNativeBannerAd(),
    )

    /**
     * Every override returns a constant or does nothing, so repeated calls give the same answers,
     * and isDestroyed stays false even after destroy is called.
     */
    private class SampleNativeBannerAd : NativeBannerAd() {
        override fun getPackageName(): String {
            return ""
        }
        // These session and event hooks are no-ops, so rendering a preview never starts a session
        // or reports a click or impression.
        override fun startOmSession(view: View) = Unit

        override fun finishOmSession() = Unit

        override fun setOmSession(session: NativeOmAdSession) = Unit

        override fun setClickEvent(fromViewTouch: Boolean) = Unit

        override fun setImpressionEvent() = Unit

        override fun addObstructionViews(obstructionViews: MutableList<View?>) = Unit

        override fun getTextColor(): Int {
            return Color.BLACK
        }

        override fun shouldHideAdInfo(): Boolean {
            return false
        }

        override fun isDestroyed(): Boolean {
            return false
        }

        override fun getResponseAdType(): Int {
            return 2
        }

        override fun getAdProduct(): Int {
            return 3
        }

        override fun getPolicyPageUrl(): String {
            return "https://policyPageUrl"
        }

        override fun openPolicyPage() = Unit
        override fun openCcpaPortal() = Unit
        override fun destroy() = Unit

        // Casts the result of getBannerDrawable, so template_image1 must resolve to a
        // BitmapDrawable; any other drawable type makes the cast throw.
        override fun getBannerBitmap(): Bitmap =
            (bannerDrawable as BitmapDrawable).bitmap

        // Resolves the resource against the application context on every call, with no caching;
        // the non-null assertion throws if the lookup returns null.
        override fun getBannerDrawable(): Drawable? = AppCompatResources.getDrawable(
            AppContextHolder.appContext,
            DrawableResources.template_image1,
        )!!

        override fun getBannerImageUrl(): String {
            return "https://bannerImageUrl"
        }

        override fun getTitle(): String {
            return "ad banner title ad banner title ad banner title ad banner title ad banner title"
        }

        override fun getDescription(): String {
            return "ad banner description"
        }

        override fun getAdLandingUrl(): String {
            return "https://url"
        }

        override fun getPlacementId(): String {
            return "placementId"
        }
    }
}
