package com.samsung.android.weather.api.entity.weather.internal

import androidx.annotation.Keep

/**
 * An app allowed to use the weather API: its package and signing certificate, the key it sends,
 * how far it may command the weather app (2 and up: refresh) and how far it may read (3 and up: inside data).
 */
@Keep
data class CorpApp(
    val name: String,
    val packageName: String,
    val signature: String,
    val key: Int,
    val commandPermission: Int,
    val dataPermission: Int,
)
