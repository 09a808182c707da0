/*
 * Supplies a fixed Content-Encoding value of text that SARestLogger's API config attaches to its
 * log requests.
 */
package com.samsung.android.app.spage.news.common.analytics.sa.rest

import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import okhttp3.Request

/** Adds the "Content-Encoding: text" header. */
object ContentEncodingHeaderProvider : HeaderProvider {
    override fun getHeaders(request: Request): Map<String, String> = hashMapOf("Content-Encoding" to "text")
}
