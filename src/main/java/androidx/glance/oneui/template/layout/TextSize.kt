package androidx.glance.oneui.template.layout

import androidx.glance.text.FontWeight

/**
 * The size of a template text: [value] in [unit], or the float resource [mode] when that is not 0;
 * [spacing] is the font scale above which the size stops growing (0 for no limit), and [decimals]
 * the weight of the font.
 */
class TextSize(
    val decimals: FontWeight,
    val value: Float,
    val unit: TextSizeUnit,
    val mode: Int,
    val spacing: Float,
) {
    /**
     * Always sets the medium weight; spacing defaults to 0f when omitted.
     */
    constructor(
        value: Float,
        unit: TextSizeUnit,
        mode: Int,
        spacing: Float = 0f
    ) : this(FontWeight.Medium, value, unit, mode, spacing)
}

/** The unit of a [TextSize]: sp follow the user's font scale, dp don't. */
enum class TextSizeUnit {
    SP,
    DP,
}
