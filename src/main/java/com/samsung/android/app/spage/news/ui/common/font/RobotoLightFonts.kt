/*
 * Creates the light Roboto typeface lazily on first request and hands back that same regular
 * instance on every later call.
 */
package com.samsung.android.app.spage.news.ui.common.font

import android.graphics.Typeface

object RobotoLightFonts {
    /**
     * Kotlin's default lazy is synchronized, so threads racing on the first call still share one
     * Typeface.
     */
    private val regularLazy = lazy { createRegularTypeface() }
    private val boldLazy = lazy { createBoldTypeface() }

    fun getRegularTypeface(): Typeface = regularLazy.value

    private fun createRegularTypeface(): Typeface =
        Typeface.create("sec-roboto-light", Typeface.NORMAL)

    private fun createBoldTypeface(): Typeface =
        Typeface.create("sec-roboto-light", Typeface.BOLD)
}
