/*
 * Describes one app version entry and whether it is mandatory or recommended; versionCode is held
 * as a String.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class AppVersionContent(
    val version: String,
    val versionCode: String,
    val name: String,
    val id: String,
    val isMandatory: Boolean,
    val isRecommended: Boolean,
    val status: String
)
