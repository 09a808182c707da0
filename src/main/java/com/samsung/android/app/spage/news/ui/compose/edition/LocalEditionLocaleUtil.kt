/*
 * Resolves Android resources and strings in the current edition's locale instead of the device
 * locale; in inspection mode (previews) the context's own resources are used, otherwise a
 * configuration context carrying the edition locale is created each call.
 */
package com.samsung.android.app.spage.news.ui.compose.edition

import android.content.res.Configuration
import android.content.res.Resources

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode

@Composable
fun getResourceByEditionLocale(): Resources = if (LocalInspectionMode.current) {
    LocalConfiguration.current
    LocalContext.current.resources
} else {
    val config = Configuration().apply {
        setLocale(EditionHolder.getEditionState().current.locale)
    }
    LocalContext.current.createConfigurationContext(
        config
    ).resources
}

@Composable
fun stringResourceByEditionLocale(resId: Int): String {
    return getResourceByEditionLocale().getString(resId)
}
