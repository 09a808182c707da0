/*
 * Builds a developer event's parameter map from optional error fields, an optional environment
 * string and caller params. It then sends the map through SaLogger.logEvent.
 */
package com.samsung.android.app.spage.news.common.analytics.sa

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.common.server.ServerEnvironment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object SaTracker : KoinComponent {
    private val repository: SystemRepository2 by inject()

    fun sendEvent(
        eventId: String,
        errorCode: String? = null,
        errorMsg: String? = null,
        env: Boolean = false,
        params: Map<String, String>? = null
    ) {
        val map = mutableMapOf<String, String>()

        errorCode?.let { map["error_code"] = errorCode }
        errorMsg?.let { map["error_msg"] = errorMsg }

        if (env) {
            repository.run {
                // The environment string joins server type, model, OS version, app version and
                // country code with slashes.
                map["env"] = "${ServerEnvironment.getServerType()}/${getModelName()}/${getOsVersion()}/${getAppVersion()}/${getCountryCode()}"
            }
        }

        // Caller params are merged last, so they replace any error_code, error_msg or env given
        // under the same key.
        params?.let { map += it }

        SaLogger.logEvent(eventId, map)
    }
}
