/*
 * Legal ids where pnId is required and the other four may be null.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class LegalContents(
    val pnId: String,
    val viId: String?, val readId: String?,
    val listenId: String?,
    val pushId: String?,
)
