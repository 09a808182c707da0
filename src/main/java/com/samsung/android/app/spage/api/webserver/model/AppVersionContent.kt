/*
 * Holds version and versionCode, both as strings, plus name, id, mandatory flag, status.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class AppVersionContent(
    val version: String,
    val versionCode: String,
    val name: String,
    val id: String,
    val isMandatory: Boolean,
    val status: String,
)
