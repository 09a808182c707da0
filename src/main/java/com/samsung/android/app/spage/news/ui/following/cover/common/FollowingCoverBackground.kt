package com.samsung.android.app.spage.news.ui.following.cover.common

import android.view.SemBlurInfo
import android.view.View
import android.view.semSetBlurInfo
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.feature.SemFloatingFeature

/**
 * Applies the background of the following cover.
 *
 * [applySolidBackground] is used as a fallback when Samsung's blur framework
 * is unavailable.
 */
object FollowingCoverBackground {

    /** Resolved once on first access. */
    private val blurSupported: Boolean by lazy { checkSurfaceTransitionFlag() }

    /**
     * Returns `true` if the device reports support for the Surface Transition
     * (blur background) feature.
     */
    @Suppress("DEPRECATION")
    private fun checkSurfaceTransitionFlag(): Boolean =
        SemFloatingFeature.getInstance()
            .getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG")

    /** Returns `true` when Samsung's blur framework is available on this device. */
    fun isBlurSupported(): Boolean = blurSupported

    /**
     * Applies a blur background if supported, otherwise solid color.
     */
    fun applyBlurBackground(targetView: View) {
        // The flag is read once per process through the lazy delegate, so a later change to it is
        // not seen until restart.
        if (isBlurSupported()) {
            // The flag can be true while the blur classes are absent at runtime; the catch then
            // falls back to the solid color.
            try {
                val blurInfo =
                    SemBlurInfo
                        .Builder(0)
                        .setRadius(
                            RADIUS_BLUR,
                        ).setBackgroundColor(
                            targetView.context.getColor(ColorRes.following_cover_bg_color_blur),
                        ).build()
                targetView.semSetBlurInfo(blurInfo)
            } catch (_: NoClassDefFoundError) {
                // Only NoClassDefFoundError is caught, so other failures from building or setting
                // the blur still propagate.
                applySolidBackground(targetView)
            }
        } else {
            applySolidBackground(targetView)
        }
    }

    /** Applies the solid-color fallback background ([ColorRes.following_cover_bg_color]). */
    fun applySolidBackground(view: View) {
        view.setBackgroundColor(view.context.getColor(ColorRes.following_cover_bg_color))
    }

    /**
     * Passed as-is to SemBlurInfo.Builder.setRadius.
     */
    private const val RADIUS_BLUR = 128
}
