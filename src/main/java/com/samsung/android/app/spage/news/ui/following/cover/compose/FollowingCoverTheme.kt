package com.samsung.android.app.spage.news.ui.following.cover.compose

import androidx.compose.runtime.Composable

/**
 * The Kotlin copy of FollowingCoverTheme.java, whose callers are Kotlin and read the theme as
 * composable properties. The getters only work during composition and return the values that the
 * nearest FollowingCoverTheme provides.
 */
object FollowingCoverTheme {
    val color: FollowingCoverColor
        @Composable get() = localColors.current

    val dimen: FollowingCoverDimen
        @Composable get() = localSpacing.current

    /** The callers' other way in. */
    val instance: FollowingCoverTheme
        get() = this

    @Composable
    @JvmName("dimenValue")
    fun getDimen(): FollowingCoverDimen = dimen
}
