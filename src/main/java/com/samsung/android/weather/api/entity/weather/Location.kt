/*
 * Holds one location with its address parts, label and favourite flag; every field is a mutable
 * var with a default, so an instance can be created empty and filled in later.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

/**
 * The LocationKt helpers rewrite key in place to tag current or representative entries.
 */
@Keep
data class Location(
    var priority : Int = 0,
    var key : String = "",
    var id : String = "",
    var cityName : String = "",
    var stateName : String = "",
    var countryName : String = "",
    var isDisputedArea : Boolean = false,
    var countryCode : String = "",
    var postalCode : String = "",
    var updateTime: Long = 0,
    var shortAddress : String = "",
    var label : String = "",
    var labelType: String = "",
    var isFavorite: Boolean = false
)
