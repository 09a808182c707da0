package com.samsung.android.app.spage.common.ktx.collections

/**
 * Adds the [element] into the list if the list doesn't contain it
 */
fun <T> MutableList<T>.addIfAbsent(element: T) {
    // Duplicates stay out only if every add goes through here.
    if (!contains(element)) add(element)
}

/**
 * Swap element to [otherIndex] at [index].
 */
fun <T> MutableList<T>.swap(
    /**
     * the index
     */
    index: Int,
    /**
     * the index to swap with
     */
    otherIndex: Int,
) {
    // An out-of-range index throws before any element is written.
    val temp = this[index]
    this[index] = this[otherIndex]
    this[otherIndex] = temp
}
