package com.samsung.android.app.spage.common.ktx.collections

/**
 * Return a [List] that contains the element at [index] excluded.
 */
fun <T> List<T>.withoutIndex(index: Int): List<T> =
    when (index) {
        // An index outside 0 until size, including -1, returns this list unchanged.
        !in indices -> this
        -1 -> this
        // subList returns a view backed by this list.
        0 -> subList(1, size)
        size - 1 -> subList(0, size - 1)
        else -> this.subList(0, index) + this.subList(index + 1, size)
    }
