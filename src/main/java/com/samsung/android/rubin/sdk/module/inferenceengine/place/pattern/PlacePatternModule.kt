/*
 * Declares the read and listen operations a place-pattern module offers, and lists the module
 * classes that implement them. Each getter wraps its data in an ApiResult paired with a
 * CommonCode, so callers check the result rather than catch errors, except for
 * NoSuchMethodException, which every getter declares. Each register method takes a no-argument
 * callback and returns the registered BroadcastReceiver, which the caller keeps so it can
 * unregister it later.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.pattern

import android.content.BroadcastReceiver

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AnalyzedPlace
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AnalyzedWifi
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.Car
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.CountryMappingInfo
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.DailyLivingArea
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.PlaceCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.ReferencePlace

/**
 * Module classes are listed by version number, V10 first; V22 extends V10, so a later entry can
 * reuse an earlier one's behaviour.
 */
val placePatternModules = listOf<Class<out PlacePatternModule>>(
    V10PlacePatternModule::class.java,
    V22PlacePatternModule::class.java,
    V30PlacePatternModule::class.java
)

/**
 * Implementations also expose the uris property from UsingUri; V22 appends its Wi-Fi URI to the
 * list it inherits.
 */
interface PlacePatternModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getReferencePlaces(): ApiResult<List<ReferencePlace>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getReferencePlace(placeCategory: PlaceCategory): ApiResult<List<ReferencePlace>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAnalyzedPlaces(): ApiResult<List<AnalyzedPlace>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getAnalyzedPlaces(placeCategory: PlaceCategory): ApiResult<List<AnalyzedPlace>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAllCountryMappingInfo(): ApiResult<List<CountryMappingInfo>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getCountryMappingInfo(placeId: Long): ApiResult<CountryMappingInfo, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getCountryMappingInfo(placeCategory: PlaceCategory): ApiResult<CountryMappingInfo, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getDailyLivingAreas(): ApiResult<List<DailyLivingArea>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAnalyzedCars(): ApiResult<List<Car>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAllAnalyzedWifi(): ApiResult<List<AnalyzedWifi>, CommonCode>


    // Restricts the Wi-Fi results to one place by its id; V22 does this with a place_id selection
    // ordered by _id.
    @Throws(NoSuchMethodException::class)
    fun getAllAnalyzedWifiForPlace(placeId: Long): ApiResult<List<AnalyzedWifi>, CommonCode>

    // The callback receives no data, so it can only signal that something changed, and the
    // listener must query again to read the new values.
    fun registerReferencePlaceListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    fun registerAnalyzedPlaceListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    fun registerCountryMappingListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    fun registerDailyLivingAreaListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    fun registerAnalyzedCarListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    fun registerAnalyzedWifiListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}
