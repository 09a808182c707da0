package com.samsung.android.app.spage.common.domain.system.repository

import com.samsung.android.app.spage.common.domain.system.model.CountryCodeInfo
import java.util.Date

/**
 * The device, build and country facts that the app reads from the system.
 */
interface SystemRepository2 {
    fun getModelName(): String

    fun getIso3CountryCode(countryCode: String): String

    fun getMcc(): String

    fun getNcc(): String

    fun getCcc(): String

    fun getScc(): String

    fun getHashedProductName(): String

    fun getCarrierName(): String

    fun getVersionCode(): String

    fun getVersionName(): String

    fun getManufacturer(): String

    fun isSpecialDevice(): Boolean

    fun getCountryCode(withLocale: Boolean = true): String

    fun getCountryCodeInfo(withLocale: Boolean): CountryCodeInfo

    fun getOneUiVersion(): Int

    fun currentTimeMillis(): Long

    fun getUtcMillis(): Long

    fun getCurrentDate(): Date

    fun getBuildId(): String

    fun getMnc(): String

    fun getCarrierId(): String

    fun getCscCode(): String

    fun getSalesCode(): String

    fun getRegion(): String

    fun getUserId(): String

    fun isCanada(): Boolean

    fun getOsVersion(): String

    fun getAppVersion(): String
}
