/*
 * Defines the spec table used on the main screen of a fold when the hinge flag is clear, as four
 * SizePolicy objects selected by orientation and a flag. resolveSize derives portrait from the
 * context configuration and turns it and the flag into a key from 0 to 3 with
 * FoldFlagsBase.combineFlags. It then delegates to that entry's computeSize. The mode objects only
 * supply constants, and the sizing math lives in SizePolicy.
 */
package androidx.glance.oneui.common.sizepolicy.foldable

import android.content.Context
import android.util.Size
import androidx.glance.oneui.common.DisplayUtils
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.oneui.common.sizepolicy.SizePolicy

internal sealed class FoldableSpecsB : FoldFlagsBase() {

    companion object {
        /**
         * The map is keyed by number, so the mode objects below can be declared in any order (here
         * 1, 3, 0, 2).
         */
        private val specsByMode: Map<Int, SizePolicy> =
            mapOf(
                0 to FoldableSpecsBMode0,
                1 to FoldableSpecsBMode1,
                2 to FoldableSpecsBMode2,
                3 to FoldableSpecsBMode3,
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
            // Portrait gives 0, landscape gives 1, and a true flag adds 2. For example, portrait
            // with the flag set yields key 2 and FoldableSpecsBMode2.
            val key = FoldFlagsBase.combineFlags(isPortrait, isRightHinge)
            return specsByMode[key]?.computeSize(widthWeight, heightWeight, availableSpace)
                ?: SpanDefaults.defaultSize()
        }
    }

    /**
     * Key 1, landscape with the flag clear. Its weights are the same as Mode0's, so the two differ
     * only in their ratios.
     */
    object FoldableSpecsBMode1 : FoldableSpecsB() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.120f
        override val midRatio = 0.340f
        override val endRatio = 0.560f
        override val weightA = 0.13f
        override val weightB = 0.39f
        override val weightC = 0.65f
        override val weightD = 1.0f
    }

    /**
     * Key 3, landscape with the flag set. It matches Mode2 except for endRatio, which is 0.760
     * here against 0.780.
     */
    object FoldableSpecsBMode3 : FoldableSpecsB() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.160f
        override val midRatio = 0.360f
        override val endRatio = 0.760f
        override val weightA = 0.19f
        override val weightB = 0.37f
        override val weightC = 0.71f
        override val weightD = 1.0f
    }

    object FoldableSpecsBMode0 : FoldableSpecsB() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.100f
        override val midRatio = 0.375f
        override val endRatio = 0.640f
        override val weightA = 0.13f
        override val weightB = 0.39f
        override val weightC = 0.65f
        override val weightD = 1.0f
    }

    object FoldableSpecsBMode2 : FoldableSpecsB() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.160f
        override val midRatio = 0.360f
        override val endRatio = 0.780f
        override val weightA = 0.19f
        override val weightB = 0.37f
        override val weightC = 0.71f
        override val weightD = 1.0f
    }
}
