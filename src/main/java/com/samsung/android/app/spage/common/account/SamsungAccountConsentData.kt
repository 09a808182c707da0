/*
 * Holds one consent record: id, type, mandatory flag, status, region, language and version, kept
 * from shrinking by @Keep.
 */
package com.samsung.android.app.spage.common.account

import androidx.annotation.Keep

@Keep
data class SamsungAccountConsentData(
    val id : Int,
    val type: String,
    val mandatory: Boolean,
    val status: String,
    val region: String,
    val language: String,
    val version: String
)
