package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

// The Kotlin copy of ElectionDimens.java, which Java can't build: it calls the dimension class's
// constructor in its synthetic default-arguments form and Compose under minified names.

object ElectionDimens {
    val dimens480: ElectionThemeDimen by lazy { buildDimens480() }

    val dimens960: ElectionThemeDimen by lazy { buildDimens960() }

    val dimensAbove960: ElectionThemeDimen by lazy { buildDimensAbove960() }

    val localDimens: ProvidableCompositionLocal<ElectionThemeDimen> = staticCompositionLocalOf { defaultDimens }

    /**
     * The fallback is the under480 set, the narrowest, so a composition with nothing provided gets
     * those values.
     */
    val defaultDimens: ElectionThemeDimen
        get() = dimens480

    // Only this set gives a page width of its own, 800; the other two keep the default.
    fun buildDimensAbove960() = ElectionThemeDimen("above960", 800.dp, 32.dp, 16.dp)

    // The paddings are 10 and 10 for under480, 24 and 12 for under960, and 32 and 16 for above960.
    fun buildDimens480() = ElectionThemeDimen("under480", paddingTopBetweenCards = 10.dp, paddingTopBetweenSections = 10.dp)

    fun buildDimens960() = ElectionThemeDimen("under960", paddingTopBetweenCards = 24.dp, paddingTopBetweenSections = 12.dp)
}
