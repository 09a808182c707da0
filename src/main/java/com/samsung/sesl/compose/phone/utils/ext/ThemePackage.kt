/*
 * Reports whether a theme package is active by reading a system setting. A missing setting is read
 * as empty, so it gives false.
 */
package com.samsung.sesl.compose.phone.utils.ext

import android.content.Context
import android.provider.Settings

fun Context.hasActiveThemePackage() : Boolean {
    val activeTheme = Settings.System.getString(
        contentResolver, "current_sec_active_themepackage"
    ).orEmpty()

    return activeTheme.isNotBlank()
}
