package com.samsung.android.app.spage.util.helper

import android.content.Context
import com.samsung.android.app.spage.config.link.LinkType
import com.samsung.android.app.spage.news.common.context.openCustomTab

/** Opens the web page that a settings entry links to, in a custom tab. */
object PreferenceHelper {
    fun open(context: Context, linkType: LinkType) {
        context.openCustomTab(linkType.url)
    }
}
