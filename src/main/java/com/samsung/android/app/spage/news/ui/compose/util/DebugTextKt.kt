package com.samsung.android.app.spage.news.ui.compose.util

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 디버깅 정보를 표시하기 위한 Composable 텍스트 컴포넌트입니다.
 * TempScaleConverter.DEBUG 유형으로 [LogText]에 위임합니다.
 *
 * @param modifier 컴포넌트의 Modifier, 기본값은 fillMaxWidth
 * @param text 디버그 텍스트를 제공하는 람다 함수
 */
@Suppress("ComposableNaming")
@Composable
internal fun DebugText(
    modifier: Modifier = Modifier.fillMaxWidth(),
    text: () -> String,
) {
    // The full-width default exists only in these wrappers; LogText's own default is a plain
    // Modifier, so calling LogText directly does not widen it.
    LogText(modifier, TempScaleConverter.DEBUG, text)
}

/**
 * 에러 정보를 표시하기 위한 Composable 텍스트 컴포넌트입니다.
 * TempScaleConverter.ERROR 유형으로 [LogText]에 위임합니다.
 *
 * @param modifier 컴포넌트의 Modifier, 기본값은 fillMaxWidth
 * @param text 에러 텍스트를 제공하는 람다 함수
 */
@Suppress("ComposableNaming")
@Composable
internal fun ErrorText(
    modifier: Modifier = Modifier.fillMaxWidth(),
    text: () -> String,
) {
    // The text is passed as a lambda rather than a string, so the error message is built only when
    // LogText invokes it.
    LogText(modifier, TempScaleConverter.ERROR, text)
}

/**
 * 주의사항을 표시하기 위한 Composable 텍스트 컴포넌트입니다.
 * TempScaleConverter.WARNING 유형으로 [LogText]에 위임합니다.
 *
 * @param modifier 컴포넌트의 Modifier, 기본값은 fillMaxWidth
 * @param text 경고 텍스트를 제공하는 람다 함수
 */
@Suppress("ComposableNaming")
@Composable
internal fun WarningText(
    modifier: Modifier = Modifier.fillMaxWidth(),
    text: () -> String,
) {
    LogText(modifier, TempScaleConverter.WARNING, text)
}

// 현재는 아무것도 표시하지 않습니다.
@Composable
internal fun LogText(
    modifier: Modifier = Modifier,
    type: TempScaleConverter = TempScaleConverter.DEBUG,
    text: () -> String,
) {
}
