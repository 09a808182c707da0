/*
 * Binds one XML element's AppID attribute and its text body to a Simple XML data class.
 */
package com.samsung.android.app.spage.api.tvplus.logging

import androidx.annotation.Keep
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root
@Keep
data class EventList(
    @field:Attribute(name = "AppID") var appId: String = "",
    @field:Text var value: String = "",
)
