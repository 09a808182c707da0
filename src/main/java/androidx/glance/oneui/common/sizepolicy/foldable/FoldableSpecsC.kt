/*
 * Supplies the spec table for the main screen of a fold when the hinge flag is set: four
 * SizePolicy constant sets and a resolveSize that picks one. The pick depends on the orientation
 * read from the context configuration and on the resolveSize flag. FoldFlagsBase.combineFlags
 * merges the two into a key from 0 to 3, and the chosen policy's computeSize produces the result.
 */
package androidx.glance.oneui.common.sizepolicy.foldable

import android.content.Context
import android.util.Size
import androidx.glance.oneui.common.DisplayUtils
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.oneui.common.sizepolicy.SizePolicy

internal sealed class FoldableSpecsC : FoldFlagsBase() {

    companion object {
        private val specsByMode: Map<Int, SizePolicy> =
            mapOf(
                0 to FoldableSpecsCMode0,
                1 to FoldableSpecsCMode1,
                2 to FoldableSpecsCMode2,
                3 to FoldableSpecsCMode3,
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
            val key = FoldFlagsBase.combineFlags(isPortrait, isRightHinge)
            // Every key combineFlags can return is present, so SpanDefaults.defaultSize() applies
            // only when the lookup or computeSize yields null.
            return specsByMode[key]?.computeSize(widthWeight, heightWeight, availableSpace)
                ?: SpanDefaults.defaultSize()
        }
    }

    /**
     * Key 1, landscape with the flag clear. Like Mode0, its endRatio is exactly 1.000.
     */
    object FoldableSpecsCMode1 : FoldableSpecsC() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.090f
        override val midRatio = 0.350f
        override val endRatio = 1.000f
        override val weightA = 0.13f
        override val weightB = 0.42f
        override val weightC = 0.73f
        override val weightD = 1.0f
    }

    /**
     * Key 3, landscape with the flag set (1 or 2).
     */
    object FoldableSpecsCMode3 : FoldableSpecsC() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.220f
        override val midRatio = 0.360f
        override val endRatio = 0.800f
        override val weightA = 0.15f
        override val weightB = 0.32f
        override val weightC = 0.69f
        override val weightD = 1.0f
    }

    /**
     * Key 0, portrait with the flag clear.
     */
    object FoldableSpecsCMode0 : FoldableSpecsC() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.140f
        override val midRatio = 0.390f
        override val endRatio = 1.000f
        override val weightA = 0.13f
        override val weightB = 0.41f
        override val weightC = 0.68f
        override val weightD = 1.0f
    }

    /**
     * Key 2, portrait with the flag set. It has the largest startRatio and midRatio in this table.
     */
    object FoldableSpecsCMode2 : FoldableSpecsC() {
        override val startInset = 0.0f
        override val endInset = 0.0f
        override val startRatio = 0.240f
        override val midRatio = 0.400f
        override val endRatio = 0.860f
        override val weightA = 0.15f
        override val weightB = 0.30f
        override val weightC = 0.59f
        override val weightD = 1.0f
    }
}
