/*
 * Reads a fixed set of device floating-feature flags once, when the object is first initialized,
 * and exposes them through four boolean getters. Each value is computed in a property initializer.
 * An extension on the feature key string asks SemFloatingFeature for the value and falls back to
 * false or an empty string if the call throws, logging the key and the error message. Two of the
 * getters combine two keys with OR, so either key being true is enough.
 */
package com.samsung.android.app.spage.common.util

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.feature.SemFloatingFeature
import kotlin.LazyThreadSafetyMode

object FloatingFeatures {
    private const val WM_CONTROLS_DISPLAY_SWITCH = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH"
    private const val FOLDABLE_TYPE_FOLD = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD"
    private const val SECONDARY_DISPLAY_AS_COVER = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SECONDARY_DISPLAY_AS_COVER"
    private const val FOLDABLE_TYPE_FLIP = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP"
    private const val HALF_FOLDED_MODE = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_HALF_FOLDED_MODE"
    private const val SUBDISPLAY_POLICY = "SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY"

    // Declared before the feature values so that failures while reading them can be logged
    private val logger by lazy(LazyThreadSafetyMode.NONE) { createLogger() }

    /**
     * True when either the display-switch key or the fold-type key reads true; a key that fails to
     * read counts as false, and the second key is not read at all when the first is true.
     */
    private val wmControlsSwitchSupported =
        WM_CONTROLS_DISPLAY_SWITCH.readBooleanFeature() || FOLDABLE_TYPE_FOLD.readBooleanFeature()

    private val coverSupported =
        SECONDARY_DISPLAY_AS_COVER.readBooleanFeature() || FOLDABLE_TYPE_FLIP.readBooleanFeature()

    private val halfFoldedSupported = HALF_FOLDED_MODE.readBooleanFeature()

    /**
     * The policy string is searched case-sensitively for "LARGESCREEN"; a null value and the empty
     * fallback after a read failure both give false.
     */
    private val largeScreenSubDisplay = SUBDISPLAY_POLICY.readStringFeature()?.contains("LARGESCREEN") == true

    /**
     * runCatching catches anything thrown by getInstance or getBoolean, logs it at info level with
     * the key, and yields false.
     */
    private fun String.readBooleanFeature(): Boolean =
        runCatching {
            SemFloatingFeature.getInstance().getBoolean(this)
        }.onFailure { error ->
            Log.i(logger.tag, logger.prefix + "$this : ${error.message}".indent(0))
        }.getOrDefault(false)

    /**
     * On failure this yields an empty string rather than null, and both give false in the
     * LARGESCREEN check.
     */
    private fun String.readStringFeature(): String? =
        runCatching {
            SemFloatingFeature.getInstance().getString(this)
        }.onFailure { error ->
            Log.i(logger.tag, logger.prefix + "$this : ${error.message}".indent(0))
        }.getOrDefault("")

    /**
     * Only the tag is set, so the prefix stays empty and logged lines start directly with the key.
     */
    private fun createLogger() =
        DebugLog().also {
            it.tag = "SepFloatingFeature"
        }

    fun isWmControlsSwitchSupported(): Boolean = wmControlsSwitchSupported

    fun isCoverSupported(): Boolean = coverSupported

    fun isHalfFoldedSupported(): Boolean = halfFoldedSupported

    fun isLargeScreenSubDisplay(): Boolean = largeScreenSubDisplay
}
