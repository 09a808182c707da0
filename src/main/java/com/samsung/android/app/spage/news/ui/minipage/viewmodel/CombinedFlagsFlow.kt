/*
 * Infix and/or run left to right, giving (follow and !spage) or repoPage; repoPage true always
 * yields true.
 */
package com.samsung.android.app.spage.news.ui.minipage.viewmodel

internal class CombinedFlagsFlow() {
    suspend fun combineFlags(
        follow: Boolean,
        spage: Boolean,
        repoPage: Boolean,
    ): Boolean = follow and !spage or repoPage
}
