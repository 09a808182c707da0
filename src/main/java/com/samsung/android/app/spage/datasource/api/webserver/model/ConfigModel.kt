/*
 * Wraps one ConfigContents object under a single content field.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class ConfigModel(val content: ConfigContents)
