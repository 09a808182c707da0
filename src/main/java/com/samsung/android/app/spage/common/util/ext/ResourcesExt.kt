/*
 * Formats a format string resource with either another string resource or a literal string.
 */
package com.samsung.android.app.spage.common.util.ext

import android.content.res.Resources
import androidx.annotation.StringRes

/**
 * Despite the name, the second argument is a string resource id, and its text is passed as the
 * format argument.
 */
fun Resources.formatStringWithInt(@StringRes format: Int, @StringRes string: Int) = String.format(getString(format), getString(string))

fun Resources.formatStringWithString(@StringRes format: Int, string: String) = String.format(getString(format), string)
