package com.samsung.android.app.spage.news.data.api.news.deserializer

/**
 * The running item position shared by the converters of one section: each item takes the
 * current position and moves it on.
 */
class ItemPositionCounter(var position: Int = 0) {
    fun get(): Int = position

    fun set(value: Int) {
        position = value
    }
}
