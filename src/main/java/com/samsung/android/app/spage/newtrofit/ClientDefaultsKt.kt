package com.samsung.android.app.spage.newtrofit

/**
 * Define default settings of [ApiConfig].
 */
internal fun ApiConfig.applyDefaults() {
    // This appends rather than replaces, so calling it twice adds the check twice.
    addCallControl(NetworkAvailabilityInterceptor())
}
