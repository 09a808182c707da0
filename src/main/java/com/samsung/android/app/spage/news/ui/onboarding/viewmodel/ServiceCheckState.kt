/*
 * Closed set of service check results, where only LimitedAge and ServerError carry data: an age
 * limit and a nullable message. The objects print fixed labels, Idle printing None, while the data
 * classes keep generated toString.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

internal sealed class ServiceCheckState {
    data object Idle : ServiceCheckState() {
        override fun toString(): String = "None"
    }

    data class LimitedAge(val serviceLimitAge: Int) : ServiceCheckState()
    data class ServerError(val errorMessage: String?) : ServiceCheckState()
    data object UnsupportedCountry : ServiceCheckState() {
        override fun toString(): String = "NotSupportedCountry"
    }

    data object NoNetwork : ServiceCheckState() {
        override fun toString(): String = "NoNetwork"
    }

    data object TimePollution : ServiceCheckState() {
        override fun toString(): String = "SystemTimePollution"
    }
}
