/*
 * Generic wrapper whose single rsp field carries the typed payload T.
 */
package com.samsung.android.app.spage.datasource.api.tvplus

import androidx.annotation.Keep

@Keep
data class Result<T>(
    val rsp: T
)
