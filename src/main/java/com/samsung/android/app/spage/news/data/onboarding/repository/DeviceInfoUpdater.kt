/*
 * Collects Boolean flags, and for each true flag sends the repository's device info through its
 * account API. The outcome is written to the repository's onboarding data source: false after
 * success, true after any failure. The repository supplies the logger, API, app info, device info
 * and data source, so these must be usable by the time emit runs.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.newtrofit.ktx.execute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceInfoUpdater(
    private val repository: OnboardingRepositoryImpl,
    private val scope: CoroutineScope,
    private val appUpdate: Boolean
) : FlowCollector<Boolean> {
    /**
     * Each emitted flag is handled in full, including the data-source write, before emit returns.
     */
    override suspend fun emit(value: Boolean) {
        updateDeviceInfo(value)
    }

    private suspend fun updateDeviceInfo(
        needToUpdate: Boolean
    ) {
        with(repository.logger) {
            Log.d(
                tag,
                prefix + LogUtils2.indent("updateDeviceInfo needToUpdate[$needToUpdate], appUpdate[$appUpdate]", 0)
            )
        }
        // Any throw inside, from the device id, buildDeviceInfo, execute or a refused reply, is
        // caught here, so emit never propagates it.
        runCatching {
            // A false flag skips the request, but runCatching still succeeds, so onSuccess stores
            // false anyway.
            if (needToUpdate) {
                val accountApi = repository.accountApi
                val deviceId = repository.appInfo.appVersion
                val deviceInfo = repository.buildDeviceInfo()

                accountApi.updateDeviceInfo(deviceId, deviceInfo).execute(requireSuccess = true)
            }
        }.onSuccess {
            // Reached only when nothing in the block threw, whether or not a request was sent.
            repository.onboardingDataSource.setTermsConsent(false)
        }.onFailure {
            with(repository.logger) {
                Log.e(tag, prefix + LogUtils2.indent("Fail to updateDeviceInfo : ${it.message}", 0))
            }
            // Any failure, including a refused reply under requireSuccess, stores true after the
            // error is logged.
            repository.onboardingDataSource.setTermsConsent(true)
        }
    }
}
