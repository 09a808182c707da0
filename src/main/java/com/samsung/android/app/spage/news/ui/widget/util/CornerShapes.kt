package com.samsung.android.app.spage.news.ui.widget.util

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.glance.oneui.template.BackgroundStyle
import androidx.glance.oneui.template.ShapeType

object CornerShapes {
    /**
     * A fixed, shared list of five entries, built once when the class loads.
     */
    @JvmField
    val shapes: List<RoundedCornerShape> = listOf(
        RoundedCornerShape(10.dp),
        RoundedCornerShape(14.dp, 5.dp, 14.dp, 5.dp),
        RoundedCornerShape(5.dp, 14.dp, 5.dp, 14.dp),
        RoundedCornerShape(5.dp, 14.dp, 14.dp, 14.dp),
        RoundedCornerShape(14.dp, 5.dp, 14.dp, 14.dp),
    )

    /**
     * 1 maps to RightLeaf, 2 to LeftLeaf, 3 to LeftSpeechBalloon and 4 to RightSpeechBalloon. Any
     * other value, including 0 or negatives, gives None.
     */
    internal fun createTemplateStyle(styleIndex: Int): BackgroundStyle =
        BackgroundStyle.ColorBackground(
            when (styleIndex) {
                1 -> ShapeType.RightLeaf
                2 -> ShapeType.LeftLeaf
                3 -> ShapeType.LeftSpeechBalloon
                4 -> ShapeType.RightSpeechBalloon
                else -> ShapeType.None
            },
        )
}
