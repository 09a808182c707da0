/*
 * Wraps a list of popups whose element type the caller chooses.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class PopupConfig<T>(
    val popups: List<T>
)
