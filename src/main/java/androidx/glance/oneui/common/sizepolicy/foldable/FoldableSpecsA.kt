/*
 * Holds four size policies for one foldable spec table and picks among them by a mode key built
 * from the current orientation and a flag. resolveSize reads the configuration, asks DisplayUtils
 * whether it is portrait, and combines that with the flag through FoldFlagsBase.combineFlags. It
 * then calls computeSize on the matching policy. The mode objects only override the inset, ratio
 * and weight constants that SizePolicy works from.
 */
package androidx.glance.oneui.common.sizepolicy.foldable

import android.content.Context
import android.util.Size
import androidx.glance.oneui.common.DisplayUtils
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.oneui.common.sizepolicy.SizePolicy

internal sealed class FoldableSpecsA : FoldFlagsBase() {

    companion object {
        private val specsByMode: Map<Int, SizePolicy> =
            mapOf(
                0 to FoldableSpecsAMode0,
                1 to FoldableSpecsAMode1,
                2 to FoldableSpecsAMode2,
                3 to FoldableSpecsAMode3,
            )

        fun resolveSize(
            context: Context,
            widthWeight: Float,
            heightWeight: Float,
            availableSpace: Size,
            isRightHinge: Boolean,
        ): Int {
            val config = context.resources.configuration
            val isPortrait = DisplayUtils.isPortrait(config)
            // Keys run from 0 to 3: landscape sets bit 1 and the flag sets bit 2. Landscape with
            // the flag set gives 1 or 2 = 3, which selects FoldableSpecsAMode3.
            val key = FoldFlagsBase.combineFlags(isPortrait, isRightHinge)
            // The map holds every key combineFlags can return, so the default size is used only
            // when the lookup or computeSize yields null.
            return specsByMode[key]?.computeSize(widthWeight, heightWeight, availableSpace)
                ?: SpanDefaults.defaultSize()
        }
    }

    /**
     * Key 0, portrait with the flag clear. Its endRatio of 1.300 is the only ratio in this table
     * above 1.
     */
    object FoldableSpecsAMode0 : FoldableSpecsA() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.205f
        override val midRatio = 0.650f
        override val endRatio = 1.300f
        override val weightA = 0.13f
        override val weightB = 0.39f
        override val weightC = 0.67f
        override val weightD = 1.0f
    }

    /**
     * Key 1, landscape with the flag clear. In both landscape modes weightC already equals weightD
     * at 1.0.
     */
    object FoldableSpecsAMode1 : FoldableSpecsA() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.07f
        override val midRatio = 0.328f
        override val endRatio = 0.7f
        override val weightA = 0.22f
        override val weightB = 0.68f
        override val weightC = 1.0f
        override val weightD = 1.0f
    }

    object FoldableSpecsAMode2 : FoldableSpecsA() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.24f
        override val midRatio = 0.55f
        override val endRatio = 0.86f
        override val weightA = 0.145f
        override val weightB = 0.29f
        override val weightC = 0.58f
        override val weightD = 1.0f
    }

    object FoldableSpecsAMode3 : FoldableSpecsA() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.11f
        override val midRatio = 0.26f
        override val endRatio = 0.55f
        override val weightA = 0.31f
        override val weightB = 0.61f
        override val weightC = 1.0f
        override val weightD = 1.0f
    }
}
