/*
 * Immutable record of seven values, six strings and one Int named vs.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class Info(
    val cc: String,
    val oc: String,
    val mo: String,
    val vs: Int,
    val lo: String,
    val cs: String,
    val dt: String,
)
