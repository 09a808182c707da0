/*
 * Describes one client build by id, name, version string and integer version code.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class ClientVersionContent(
    val id: String,
    val name: String,
    val version: String,
    val versionCode: Int
)
