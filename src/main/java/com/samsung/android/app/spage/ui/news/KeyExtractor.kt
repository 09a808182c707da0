/*
 * Maps a news category to its key string, as a reusable function object.
 */
package com.samsung.android.app.spage.ui.news

import com.samsung.android.app.spage.datasource.api.news.NewsCategoryData

internal object KeyExtractor : (NewsCategoryData) -> String {
    override fun invoke(it: NewsCategoryData): String {
        return it.key
    }
}
