/*
 * Converts an extraction result into a colour entity keyed by url. It stores the UI type as its
 * enum ordinal and stamps the current time.
 */
package com.samsung.android.app.spage.news.common.color

import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity

internal fun ColorExtractor.ExtractedColorResult.toColorEntity(url: String) = NewsBgColorEntity(
    url,
    0,
    uiType = type.ordinal,
    bgColor = bgColor,
    uiMainColor = uiMainColor,
    uiSubColor = uiSubColor,
    timestamp = System.currentTimeMillis()
)
