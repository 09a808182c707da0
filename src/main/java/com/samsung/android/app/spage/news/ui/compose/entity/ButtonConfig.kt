/*
 * Holds one button's label, click action and optional colour overrides; a null colour falls back
 * to the caller's default.
 */
package com.samsung.android.app.spage.news.ui.compose.entity

import androidx.compose.material3.ButtonColors
import androidx.compose.ui.graphics.Color

data class ButtonConfig(
    val title: String,
    val bgColor: ButtonColors? = null,
    val textColor: Color? = null,
    val onClick: () -> Unit,
)
