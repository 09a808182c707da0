/*
 * Routes a size request to one of three foldable spec tables, chosen by the form factor that
 * DeviceTypeHolder reports for the context, and returns whatever Int that table resolves. FoldMain
 * picks table C or table B, and FoldSub always uses table A. Every other form factor gets
 * SpanDefaults.defaultSize() without reading the weights or the space.
 */
package androidx.glance.oneui.common.sizepolicy.foldable

import android.content.Context
import android.util.Size
import androidx.glance.oneui.common.DeviceTypeHolder
import androidx.glance.oneui.common.FormFactor
import androidx.glance.oneui.common.SpanDefaults

internal object FoldableSizePolicy {

    fun computeSize(
        context: Context,
        widthWeight: Float,
        heightWeight: Float,
        hasSubDisplayPriority: Boolean,
        isRightHinge: Boolean,
        availableSpace: Size,
    ): Int {
        return when (DeviceTypeHolder.getType(context)) {
            FormFactor.FoldMain -> {
                // isRightHinge only chooses between tables C and B and is not passed on. Each
                // table receives hasSubDisplayPriority as its final argument and folds it into bit
                // 2 of its mode key.
                if (isRightHinge) {
                    FoldableSpecsC.resolveSize(
                        context,
                        widthWeight,
                        heightWeight,
                        availableSpace,
                        hasSubDisplayPriority,
                    )
                } else {
                    FoldableSpecsB.resolveSize(
                        context,
                        widthWeight,
                        heightWeight,
                        availableSpace,
                        hasSubDisplayPriority,
                    )
                }
            }

            FormFactor.FoldSub ->
                FoldableSpecsA.resolveSize(
                    context,
                    widthWeight,
                    heightWeight,
                    availableSpace,
                    hasSubDisplayPriority,
                )

            // Fallback for unsupported categories
            else -> SpanDefaults.defaultSize()
        }
    }
}
