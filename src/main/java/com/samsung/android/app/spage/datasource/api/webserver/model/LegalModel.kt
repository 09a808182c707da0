/*
 * Wraps one LegalContents under a content property, like GateKeeperModel.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class LegalModel(
    val content: LegalContents,
)
