/*
 * All fields are non-null strings except tabs, which is a string list.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class ConfigContents(
    val id: String,
    val countryCode: String,
    val operatorCode: String,
    val deviceModel: String,
    val tabs: List<String>,
    val privacyType: String,
)
