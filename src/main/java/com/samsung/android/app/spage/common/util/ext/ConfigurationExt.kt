/*
 * Orientation shorthands on Configuration; both are false for undefined or square orientation.
 */
package com.samsung.android.app.spage.common.util.ext

import android.content.res.Configuration

val Configuration.isLandscape: Boolean get() = (this.orientation == Configuration.ORIENTATION_LANDSCAPE)

val Configuration.isPortrait: Boolean get() = (this.orientation == Configuration.ORIENTATION_PORTRAIT)
