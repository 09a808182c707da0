/*
 * Describes a device by its deviceId and guid, with an Info object and its list of Agreement
 * records.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class DeviceContents(
    val deviceId: String,
    val guid: String,
    val info: Info,
    val agreements: List<Agreement>
)
