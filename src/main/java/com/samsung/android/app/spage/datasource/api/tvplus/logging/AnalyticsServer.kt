/*
 * Maps an XML element with Type, URL and optional Token child elements onto mutable fields through
 * Simple XML.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.logging

import androidx.annotation.Keep

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Defaults give a no-argument constructor, and a missing Token leaves an empty string.
 */
@Root
@Keep
data class AnalyticsServer(
    @field:Element(name = "Type") var type: String = "",
    @field:Element(name = "URL") var url: String = "",
    @field:Element(name = "Token", required = false) var token: String = ""
)
