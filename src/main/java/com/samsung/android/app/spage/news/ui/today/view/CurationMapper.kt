/*
 * Extension functions that map each TabType value to a curation type or an analytics screen value.
 * FOLLOWING has no curation type or screen-level mapping, so only toAnalyticsTab handles it fully.
 */
package com.samsung.android.app.spage.news.ui.today.view

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen2
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.today.CurationType

internal fun TabType.toTodayCurationType(): CurationType =
    when (this) {
        TabType.NEWS -> CurationType.NEWS
        TabType.FOR_YOU -> CurationType.FOR_YOU
        // error() throws IllegalStateException, so callers must pass only NEWS or FOR_YOU.
        TabType.FOLLOWING ->
            error("Wrong Curation type")
    }

internal fun TabType.toAnalyticsTab() =
    when (this) {
        TabType.NEWS -> AnalyticsScreen4.NEWS_TAB
        TabType.FOR_YOU -> AnalyticsScreen4.FOR_YOU_TAB
        TabType.FOLLOWING -> AnalyticsScreen4.FOLLOWING
    }

internal fun TabType.toLoggingTab(): AnalyticsScreen3? =
    when (this) {
        TabType.NEWS -> AnalyticsScreen3.NEWS_TAB
        TabType.FOR_YOU -> AnalyticsScreen3.FOR_YOU_TAB
        // A null return means FOLLOWING has no level-3 screen, and callers must handle the missing
        // value.
        TabType.FOLLOWING -> null
    }

internal fun TabType.toHomeTab(): AnalyticsScreen2? =
    when (this) {
        TabType.NEWS -> AnalyticsScreen2.NEWS_TAB
        TabType.FOR_YOU -> AnalyticsScreen2.FOR_YOU_TAB
        TabType.FOLLOWING -> null
    }
