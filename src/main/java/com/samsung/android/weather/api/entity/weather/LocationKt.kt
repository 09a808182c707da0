/*
 * Tags a Location as current or representative by overwriting its key, and tests the tag by exact
 * key comparison.
 */
@file:JvmName("LocationKt")

package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
fun Location.isRepresentative() = key == "cityId:represent"
@Keep
fun Location.isCurrentLocation() = key == "cityId:current"
fun Location.assignToCurrent() {
    key = "cityId:current"
}
fun Location.assignToRepresent() {
    key = "cityId:represent"
}
