/*
 * Builds remembered pager state for TemplateViewPagerData: infinite data gets 300 virtual pages
 * starting at an item-aligned middle page, otherwise one page per item from page 0.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.util

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable

@Composable
fun TemplateViewPagerData.createRememberPagerState(): PagerState =
    if (isInfinity) {
        // Start near the middle of the virtual page range, aligned to the first item
        val initialPage = (300 / 2).let { it - it % pageCount }
        rememberPagerState(
            pageCount = { 300 },
            initialPage = initialPage,
            initialPageOffsetFraction = 0f,
        )
    } else {
        rememberPagerState(
            pageCount = { pageCount },
            initialPage = 0,
            initialPageOffsetFraction = 0f,
        )
    }
