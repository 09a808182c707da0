/*
 * Holds three required read-only strings, and data-class equality compares all three.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class LegalContents(
	val pnId: String,
	val pnVersion: String,
	val viId: String
)
