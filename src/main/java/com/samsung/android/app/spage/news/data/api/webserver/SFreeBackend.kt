/*
 * Holds one backend environment together with its base domain and API key.
 */
package com.samsung.android.app.spage.news.data.api.webserver

import com.samsung.android.app.spage.news.domain.common.entity.ServerEnvironment

data class SFreeBackend(
    val serverType: ServerEnvironment,
    val baseDomain: String,
    val apiKey: String,
)
