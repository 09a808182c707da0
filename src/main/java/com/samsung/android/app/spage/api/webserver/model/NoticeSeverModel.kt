/*
 * Wraps a read-only list of NoticeSeverItem entries in a field named content.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class NoticeSeverModel(
	val content: List<NoticeSeverItem>
)
