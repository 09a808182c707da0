/*
 * Maps one XML element with Type and URL children and an optional Token child onto a mutable
 * Simple XML data class.
 */
package com.samsung.android.app.spage.api.tvplus.logging

import androidx.annotation.Keep
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Every property has a default, so a missing optional Token leaves token as an empty string.
 */
@Root
@Keep
data class AnalyticsServer(
    @field:Element(name = "Type") var type: String = "",
    @field:Element(name = "URL") var url: String = "",
    @field:Element(name = "Token", required = false) var token: String = "",
)
