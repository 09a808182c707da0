/*
 * Turns an image key into text and background colours. Each extractColorTo function holds one
 * Color in state. For a non-empty key, it loads the stored colour entity once through
 * BgColorLoadUseCase and maps it to the background, sub or main colour. createExtractColorProvider
 * picks a SectionColorSource: a fixed flow in inspection mode, otherwise a Koin NewsColorViewModel
 * scoped to the current ViewModelStoreOwner. The two palettes serve as defaults.
 */
package com.samsung.android.app.spage.news.ui.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity
import com.samsung.android.app.spage.news.domain.color.usecase.BgColorLoadUseCase
import com.samsung.android.app.spage.news.domain.color.usecase.toBgColor
import com.samsung.android.app.spage.news.domain.color.usecase.toUiMainColor
import com.samsung.android.app.spage.news.domain.color.usecase.toUiSubColor
import com.samsung.android.app.spage.news.ui.today.viewmodel.NewsColorViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.SectionColorSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import org.koin.androidx.compose.koinViewModel

private val LIGHT_COLORS = NewsUiColor(
    bgColor = Color(0),
    mainColor = Color(0xFFFAFAFF),
    subColor = Color(0xFFFAFAFF),
    theme = 0
)

private val DARK_COLORS = NewsUiColor(
    bgColor = Color(0xFF2D3761),
    mainColor = Color(0xFFFAFAFF),
    subColor = Color(0xFFFAFAFF),
    theme = 0
)

/**
 * Returns the DARK_COLORS set, while defaultLightTextColors below returns LIGHT_COLORS.
 */
val defaultTextColors
    get() = DARK_COLORS

val defaultLightTextColors
    get() = LIGHT_COLORS

@Composable
fun createExtractColorProvider(): SectionColorSource {

    val provider = if (LocalInspectionMode.current) {
        createFlowProvider()
    } else {
        // Throws IllegalStateException with this message when no owner is provided.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        koinViewModel<NewsColorViewModel>(viewModelStoreOwner = owner)
    }
    return provider
}

/**
 * The default background depends on inspection mode: DARK_COLORS.bgColor in previews,
 * LIGHT_COLORS.bgColor otherwise.
 */
@Composable
fun extractColorToBg(
    key: String?,
    defaultValue: Color = if (LocalInspectionMode.current) DARK_COLORS.bgColor else LIGHT_COLORS.bgColor
): Color {
    // remember has no key, so defaultValue is read only on first composition. A key change keeps
    // the previous colour until a new one loads.
    var currentBgColor by remember { mutableStateOf(defaultValue) }
    // A new key cancels the running load and starts another. first() takes one value, so later
    // updates for the same key are not observed.
    LaunchedEffect(key) {
        if (!key.isNullOrEmpty()) {
            // No color is known yet for an image the extractor has not seen: the current one stays.
            BgColorLoadUseCase().observeBgColor(key).first()?.let { currentBgColor = it.toBgColor() }
        }
    }
    return currentBgColor
}

@Composable
fun extractColorToSubText(
    key: String?,
    defaultValue: Color = LIGHT_COLORS.subColor
): Color {
    var currentSubColor by remember { mutableStateOf(defaultValue) }

    LaunchedEffect(key) {
        if (!key.isNullOrEmpty()) {
            // Same one-shot load as extractColorToBg, mapped to the sub-text colour. A null or
            // empty key leaves the current colour.
            BgColorLoadUseCase().observeBgColor(key).first()?.let { currentSubColor = it.toUiSubColor() }
        }
    }

    return currentSubColor
}

@Composable
fun extractColorToText(
    key: String?,
    defaultValue: Color = LIGHT_COLORS.mainColor
): Color {
    var currentMainColor by remember { mutableStateOf(defaultValue) }

    LaunchedEffect(key) {
        if (!key.isNullOrEmpty()) {
            // Same one-shot load, mapped to the main text colour.
            BgColorLoadUseCase().observeBgColor(key).first()?.let { currentMainColor = it.toUiMainColor() }
        }
    }

    return currentMainColor
}

/**
 * Ignores key and defaultValue. Each call starts a new Default-dispatcher scope whose StateFlow
 * holds LIGHT_COLORS until a subscriber arrives, then emits DARK_COLORS.
 */
fun createFlowProvider(): SectionColorSource {
    return object : SectionColorSource {
        override fun observeSectionColors(
            key: String?,
            defaultValue: NewsUiColor
        ): StateFlow<NewsUiColor> {
            return flow { emit(defaultTextColors) }
                .stateIn(
                    CoroutineScope(Dispatchers.Default), SharingStarted.WhileSubscribed(),
                    defaultLightTextColors
                )
        }

    }
}

/**
 * Copies the three colour fields into Color values and carries uiType over as theme.
 */
fun NewsBgColorEntity.toNewsUiColor() = NewsUiColor(
    bgColor = Color(this.bgColor),
    mainColor = Color(this.uiMainColor),
    subColor = Color(this.uiSubColor),
    theme = this.uiType
)
