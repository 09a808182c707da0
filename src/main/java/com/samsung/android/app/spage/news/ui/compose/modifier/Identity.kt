package com.samsung.android.app.spage.news.ui.compose.modifier

import androidx.compose.ui.Modifier

/** The modifier itself, unchanged (written from its callers, the template list and the dev publisher list). */
fun Modifier.identity(): Modifier = this
