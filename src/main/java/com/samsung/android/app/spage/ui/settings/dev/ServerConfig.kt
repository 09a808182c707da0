/*
 * Groups a nullable server type, country and language into one immutable value.
 */
package com.samsung.android.app.spage.ui.settings.dev

import androidx.annotation.Keep
import com.samsung.android.app.spage.datasource.api.tvplus.provisioning.ServerType

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class ServerConfig(
    val serverType: ServerType?,
    val country: String?,
    val language: String?
)
