package androidx.glance.oneui.template

/**
 * Immutable value holder: one icon ratio, plus a cell width and height for portrait and for
 * landscape.
 *
 * Arguments run icon ratio, then portrait width and height, then landscape width and height;
 * swapping two floats still compiles.
 */
data class CellSizeRatios(
    val iconRatio: Int,
    val cellWidthPort: Float,
    val cellHeightPort: Float,
    val cellWidthLand: Float,
    val cellHeightLand: Float,
)
