package com.samsung.android.app.spage.news.ui.template.compose.thumbup

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

// The Kotlin copy of ThumbUpLocal.java (compiled Compose output that builds the local through the
// synthetic default-arguments form of compositionLocalOf); its callers read the local itself as
// ThumbUpLocal.

/**
 * Shared default for screens that provide no configuration; every unprovided read gets this same
 * instance.
 */
val DefaultTemplateConfiguration = TemplateConfiguration()

/**
 * compositionLocalOf tracks its readers, so providing a new value recomposes only the composables
 * that read it.
 */
val ThumbUpLocal: ProvidableCompositionLocal<TemplateConfiguration> = compositionLocalOf { DefaultTemplateConfiguration }
