package com.samsung.android.app.spage.news.ui.compose.edition

import com.samsung.android.app.spage.common.util.LocaleParser

/**
 * The edition's UI state is its [EditionItem]: the default is the fixed en_US item, and an
 * edition id ("en_GB") gives the item of its locale.
 */
fun defaultEditionUiState(): EditionItem = EditionHolder.getDefaultEdition()

fun String.toEditionUiState(): EditionItem = EditionItem(LocaleParser.toLocale(this))
