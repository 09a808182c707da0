package com.samsung.android.app.spage.news.domain.color.usecase

import androidx.compose.ui.graphics.Color
import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity

/**
 * All three mappers pass their field through the same Color call; keep them consistent when
 * changing one.
 */
fun NewsBgColorEntity.toBgColor(): Color = Color(this.bgColor)

fun NewsBgColorEntity.toUiMainColor(): Color = Color(this.uiMainColor)

fun NewsBgColorEntity.toUiSubColor(): Color = Color(this.uiSubColor)
