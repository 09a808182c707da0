/*
 * Implements NewsParams by reading device, carrier, locale, app and edition values from
 * repositories that Koin injects lazily. Country code, app version code and hashed product name
 * are read once, when the object is built, so SystemRepository2 and AppInfoProvider must already
 * be resolvable at construction. The other values are read again on every access.
 */
package com.samsung.android.app.spage.news.data.api.news

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.FloatingFeatures
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

class NewsParamsProvider : NewsParams, KoinComponent {

    private val systemRepo: SystemRepository2 by inject()
    private val editionRepo: EditionRepository by inject()
    private val appInfo: AppInfoProvider by inject()

    override val countryCode: String = systemRepo.getCountryCode()

    override val edition: String get() = editionRepo.getEditionId()

    override val carrier: String get() = systemRepo.getCarrierName()
    private val appVersion: String = appInfo.getAppVersionCode().toString()
    override val appVersionName: String get() = appVersion
    override val language: String get() = Locale.getDefault().language
    override val deviceModel: String get() = systemRepo.getModelName()
    override val salesCode: String get() = systemRepo.getSalesCode()
    private val deviceId: String = systemRepo.getHashedProductName()

    override val deviceKey: String get() = deviceId
    override val osVersion: String get() = systemRepo.getOsVersion()

    /**
     * The first matching check wins, so a device that passes both the cover and tablet checks
     * reports 2. Any exception thrown by a check is logged, and the type then falls back to 0.
     */
    override val deviceType: Int
        get() = runCatching {
            when {
                FloatingFeatures.isWmControlsSwitchSupported() -> 3
                FloatingFeatures.isCoverSupported() -> 2
                DeviceUtil.checkTablet() -> 1
                else -> 0
            }
        }.onFailure {
            NewsApiConfig.newsLogger.d("Getting Device Type error.")
        }.getOrDefault(0)

}
