/*
 * Bundles the server type with model, version code, sales code, country and language, and every
 * field may be null.
 */
package com.samsung.android.app.spage.util

import androidx.annotation.Keep
import com.samsung.android.app.spage.datasource.api.tvplus.provisioning.ServerType

@Keep
data class ServerConfig(
    val serverType: ServerType?,
    val model: String?,
    val versionCode: String?,
    val salesCode: String?,
    val country: String?,
    val language: String?
)
