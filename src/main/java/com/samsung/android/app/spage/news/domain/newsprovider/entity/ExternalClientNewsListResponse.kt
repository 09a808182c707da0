/*
 * Wraps a list of external news items; @Keep stops the shrinker from removing or renaming it.
 */
package com.samsung.android.app.spage.news.domain.newsprovider.entity

import androidx.annotation.Keep

@Keep
data class ExternalClientNewsListResponse(val articles: List<ExternalClientNewsResponse>)
