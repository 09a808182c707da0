/*
 * Wraps the list of editions received in one response.
 */
package com.samsung.android.app.spage.news.domain.edition.entity

import androidx.annotation.Keep

@Keep
data class NewsEditionsResponse(val editions: List<NewsEditionResponse>)
