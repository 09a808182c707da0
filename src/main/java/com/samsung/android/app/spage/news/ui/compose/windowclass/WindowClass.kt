/*
 * Four width buckets, from smallest to largest; each comment gives the width range that
 * rememberDisplayInfo assigns to it.
 */
package com.samsung.android.app.spage.news.ui.compose.windowclass

sealed class WindowClass {
    // ~360dp
    data object Small : WindowClass()

    // ~480dp
    data object Compact : WindowClass()

    // ~960dp
    data object Medium : WindowClass()

    // 960dp~
    data object Expanded : WindowClass()
}
