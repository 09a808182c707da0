/*
 * Wraps one GateKeeperContent value in a single read-only field named content.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class GateKeeperModel(
	val content: GateKeeperContent
)
