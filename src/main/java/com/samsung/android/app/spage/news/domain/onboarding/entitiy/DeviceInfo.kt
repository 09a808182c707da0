/*
 * Carries device identity fields with an optional guid; toString prints only the device id's first
 * four characters and whether a guid is set.
 */
package com.samsung.android.app.spage.news.domain.onboarding.entitiy

import androidx.annotation.Keep

@Keep
data class DeviceInfo(
    val deviceId: String,
    val ncc: String,
    val scc: String,
    val ccc: String,
    val oc: String,
    val vs: Int,
    val mo: String,
    val lo: String,
    val guid: String? = null,
) {
    override fun toString(): String {
        return "DeviceInfo(deviceId='${deviceId.truncate()}..', ncc='$ncc', scc='$scc', ccc='$ccc', oc='$oc', vs=$vs, mo='$mo', lo='$lo', guid?=${guid != null})"
    }
}
