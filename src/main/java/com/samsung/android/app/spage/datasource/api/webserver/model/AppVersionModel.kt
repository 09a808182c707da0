/*
 * Wraps a list of AppVersionContent entries under a single content field.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class AppVersionModel(val content: List<AppVersionContent>)
