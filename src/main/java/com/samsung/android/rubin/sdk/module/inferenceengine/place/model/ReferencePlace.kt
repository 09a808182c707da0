/*
 * Holds one reference place read from a data row. Each field is tied by @ContractKey to a column
 * key, and the category is converted by PlaceCategoryMapper. Every parameter has a default, so the
 * class gets a no-argument constructor, and NaN coordinates or "UNKNOWN" text mark values that
 * were never filled.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper

data class ReferencePlace(
    @field:ContractKey(key = "place_category")
    @field:ContractMapper(value = PlaceCategoryMapper::class)
    val placeCategory: PlaceCategory = PlaceCategory.UNKNOWN,
    @field:ContractKey(key = "latitude")
    val latitude: Double = Double.NaN,
    @field:ContractKey(key = "longitude")
    val longitude: Double = Double.NaN,
    @field:ContractKey(key = "bluetooth_name")
    val bluetoothName: String = "UNKNOWN",
    @field:ContractKey(key = "bluetooth_address")
    val bluetoothAddress: String = "UNKNOWN",
    @field:ContractKey(key = "wifi_name")
    val wifiName: String = "UNKNOWN",
    @field:ContractKey(key = "wifi_bssid")
    val wifiBSSID: String = "UNKNOWN"
)
