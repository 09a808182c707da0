/*
 * Holds configuration for one country, operator and device model, with both the available tabs and
 * the default tabs.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class ConfigContents(
    val id: String,
    val countryCode: String,
    val operatorCode: String,
    val deviceModel: String,
    val tabs: List<String>,
    val defaultTabs: List<String>,
    val privacyType: String
)
