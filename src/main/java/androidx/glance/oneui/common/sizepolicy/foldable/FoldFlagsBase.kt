package androidx.glance.oneui.common.sizepolicy.foldable

import androidx.glance.oneui.common.sizepolicy.SizePolicy

/**
 * Base class for foldable size policies, with a helper for combining orientation and hinge-state flags.
 */
internal sealed class FoldFlagsBase : SizePolicy() {

    companion object {
        /**
         * Builds a mode key from 0 to 3. Bit 0 is set for landscape and bit 1 for a right hinge.
         */
        fun combineFlags(isPortrait: Boolean, isRightHinge: Boolean): Int {
            var mode = when (isPortrait) {
                false -> 1
                true -> 0
            }
            if (isRightHinge) {
                mode = mode or 2
            }
            return mode
        }
    }
}
