package com.samsung.android.app.spage.news.domain.buildconfig

/**
 * Provides a companion object [SafeCall] that throws a given [Exception] if
 * [BuildFlagProvider] is enabled, and returns a given default value otherwise.
 */
interface SafeCallProvider {

    companion object SafeCall : SafeCallProvider {

        /**
         * Throws a given [Exception] if [BuildFlagProvider] is enabled.
         * If it is not, returns a given default value.
         */
        fun runOrDefault(exception: Exception, defaultValue: Any): Any {
            // The flag is checked on every call, so a handler set later changes the outcome.
            if (BuildFlagProvider.BuildFlagHolder.isEnabled()) throw exception
            return defaultValue
        }
    }
}
