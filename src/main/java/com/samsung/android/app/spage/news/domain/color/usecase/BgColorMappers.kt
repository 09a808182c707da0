package com.samsung.android.app.spage.news.domain.color.usecase

import androidx.compose.ui.graphics.u1
import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity

/**
 * All three mappers pass their field through the same u1.b call; keep them consistent when
 * changing one.
 */
fun NewsBgColorEntity.toBgColor(): Long = u1.b(this.bgColor)

fun NewsBgColorEntity.toUiMainColor(): Long = u1.b(this.uiMainColor)

fun NewsBgColorEntity.toUiSubColor(): Long = u1.b(this.uiSubColor)
