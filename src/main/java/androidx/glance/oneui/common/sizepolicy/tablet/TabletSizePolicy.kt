/*
 * Picks one of four fixed sets of component ratios for a tablet widget and turns it into span
 * defaults. resolveSize reads the orientation from the context's configuration and the
 * tablet-layout flag from the grid span info. It packs both into a two-bit key with toPolicyKey,
 * looks the key up in the policies map, and hands width, height and screen size to that policy's
 * resolve. The four policy objects differ only in their column, padding, gap, span, margin and
 * width ratios; start and end are 0 and full is 1 in each.
 */
package androidx.glance.oneui.common.sizepolicy.tablet

import android.content.Context
import android.util.Size
import androidx.glance.oneui.common.DisplayUtils
import androidx.glance.oneui.common.GridSpanInfo
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.oneui.common.sizepolicy.SizePolicy

/**
 * Component size ratios for tablet templates, chosen by orientation and layout type.
 */
internal sealed class TabletSizePolicy : SizePolicy() {

    /**
     * Selected by key 0b00, meaning portrait without the tablet layout.
     */
    object ExpandedPolicy : TabletSizePolicy() {
        override val startRatio: Float = 0.00F
        override val columnRatio = 0.476F
        override val paddingRatio = 0.286F
        override val gapRatio = 0.13F
        override val spanRatio = 0.78F
        override val marginRatio = 0.095F
        override val endRatio: Float = 0.00F
        override val widthRatio: Float = 0.38F
        override val fullRatio: Float = 1.0F
    }

    /**
     * Selected by key 0b10, meaning portrait with the tablet layout.
     */
    object WidePolicy : TabletSizePolicy() {
        override val startRatio: Float = 0.00F
        override val columnRatio = 0.41F
        override val paddingRatio = 0.26F
        override val gapRatio = 0.13F
        override val spanRatio = 0.78F
        override val marginRatio = 0.095F
        override val endRatio: Float = 0.00F
        override val widthRatio: Float = 0.43F
        override val fullRatio: Float = 1.0F
    }

    /**
     * Selected by key 0b11, meaning not portrait and with the tablet layout.
     */
    object MediumPolicy : TabletSizePolicy() {
        override val startRatio: Float = 0.00F
        override val columnRatio = 0.63F
        override val paddingRatio = 0.42F
        override val gapRatio = 0.07F
        override val spanRatio = 0.52F
        override val marginRatio = 0.128F
        override val endRatio: Float = 0.00F
        override val widthRatio: Float = 0.27F
        override val fullRatio: Float = 1.0F
    }

    /**
     * Selected by key 0b01, meaning not portrait and without the tablet layout.
     */
    object CompactPolicy : TabletSizePolicy() {
        override val startRatio: Float = 0.00F
        override val columnRatio = 0.65F
        override val paddingRatio = 0.378F
        override val gapRatio = 0.07F
        override val spanRatio = 0.45F
        override val marginRatio = 0.126F
        override val endRatio: Float = 0.00F
        override val widthRatio: Float = 0.26F
        override val fullRatio: Float = 1.0F
    }

    companion object {
        /**
         * Every key toPolicyKey can return, 0 through 3, has an entry here.
         */
        private val policies: Map<Int, SizePolicy> = mapOf(
            /*0b00*/ 0b0000 to ExpandedPolicy,
            /*0b01*/ 0b0001 to CompactPolicy,
            /*0b10*/ 0b0010 to WidePolicy,
            /*0b11*/ 0b0011 to MediumPolicy
        )

        // Bit 0 is set when not portrait, bit 1 when the tablet layout applies.
        fun toPolicyKey(isPortrait: Boolean, isTabletLayout: Boolean): Int {
            // Example: isPortrait = false and isTabletLayout = true gives 0b0001 or 0b0010 =
            // 0b0011, which selects MediumPolicy.
            var key = if (!isPortrait) 0b0001 else 0b0000
            if (isTabletLayout) key = key or 0b0010
            return key
        }

        fun resolveSize(
            context: Context,
            width: Float,
            height: Float,
            gridSpanInfo: GridSpanInfo,
            screenSize: Size
        ): SpanDefaults {
            val isPortrait = DisplayUtils.isPortrait(context.resources.configuration)
            val policyKey = this.toPolicyKey(isPortrait, TabletSizePolicies.isTabletLayout(gridSpanInfo))
            val policy = policies[policyKey]
            return policy?.resolve(width, height, screenSize) ?: SpanDefaults.Default
        }
    }
}
