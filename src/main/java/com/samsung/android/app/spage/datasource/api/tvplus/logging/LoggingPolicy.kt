/*
 * Describes a logging policy read from XML with the Simple XML framework. Each constructor
 * property is bound to a named child element or list of entries, and the parser fills these
 * mutable fields once the object has been created.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.logging

import androidx.annotation.Keep
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * strict = false lets the parser skip elements that have no matching field. Every parameter has a
 * default, so Kotlin also emits a no-argument constructor the parser can use. Elements not marked
 * required = false must be present, or parsing fails.
 */
@Root(name = "MALoggingPolicy", strict = false)
@Keep
data class LoggingPolicy(
    @field:Element(name = "PolicyUpdateDelayInHour") var policyUpdateDelayInHour: Int = -1,
    @field:Element(name = "AnalyticsServer") var analyticsServer: AnalyticsServer? = null,
    @field:Element(name = "DataFormatter", required = false) var dataFormatter: String = "JSON",
    @field:Element(name = "MaxTransferDelayInSec") var maxTransferDetailInSec: Int = -1,
    @field:Element(name = "DefaultPolicy") var defaultPolicy: String = "On",
    @field:ElementList(
        entry = "AppID",
        name = "AllowList",
        required = false
    ) var allowList: List<String>? = null,
    @field:ElementList(
        entry = "AppID",
        name = "DenyList",
        required = false
    ) var denyList: List<String>? = null,
    @field:ElementList(
        entry = "CountryCode",
        name = "DenyCountryList",
        required = false
    ) var denyCountryList: List<String>? = null,
    @field:ElementList(
        entry = "EventList",
        name = "DenyEventList",
        required = false
    ) var denyEventList: List<EventList>? = null
)
