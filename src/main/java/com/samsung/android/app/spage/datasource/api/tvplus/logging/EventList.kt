/*
 * Maps an XML element's AppID attribute and its text content onto appId and value.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.logging

import androidx.annotation.Keep

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

/**
 * Mutable fields with defaults let Simple XML construct, then fill them.
 */
@Root
@Keep
data class EventList(
    @field:Attribute(name = "AppID") var appId: String = "",
    @field:Text var value: String = ""
)
