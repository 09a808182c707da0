package com.samsung.android.app.spage.news.ui.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 디버그 전용 버튼입니다.
 * 현재는 아무것도 표시하지 않습니다.
 *
 * @param modifier Modifier
 * @param title 버튼에 표시할 텍스트
 * @param onButtonClicked 버튼 클릭 시 실행될 콜백
 */
@Composable
fun ButtonForDebugOnly(
    modifier: Modifier = Modifier,
    title: () -> String,
    onButtonClicked: () -> Unit,
) {
}
