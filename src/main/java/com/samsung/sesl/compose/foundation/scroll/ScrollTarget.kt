package com.samsung.sesl.compose.foundation.scroll

/**
 * How a scrollbar follows its list: Predict estimates the extent from the visible items, Index
 * follows the first visible index. Equality goes by type.
 */
sealed interface ScrollTarget {
    data object Predict : ScrollTarget

    data object Index : ScrollTarget
}
