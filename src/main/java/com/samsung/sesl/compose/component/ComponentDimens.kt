package com.samsung.sesl.compose.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.sesl.compose.phone.ComposeDrawables

object ComponentDimens {
    val barHeight = 64.dp
    val edgePadding = 16.dp
    val iconPadding = 24.dp
    val minTouchSize = 48.dp
    val fabSize = 58.dp
    val cornerRadius = 12.dp
    val searchHeight = 50.dp

    val contentPadding = PaddingValues(8.dp, 0.dp, 8.dp, 0.dp)

    val actionPadding = PaddingValues(6.dp, 0.dp, 20.dp, 0.dp)
    val backIconRes = ComposeDrawables.sesl_compose_ic_ab_back_light
    val iconTint = 34.sp
    val indicatorSize = 28.dp
    val labelSpacing = 18.dp
}
