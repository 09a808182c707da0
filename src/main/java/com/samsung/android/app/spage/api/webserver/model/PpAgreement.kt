/*
 * Holds three required read-only strings (id, version and date) that are compared by value.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class PpAgreement(
	val id: String,
	val version: String,
	val date:String
)
