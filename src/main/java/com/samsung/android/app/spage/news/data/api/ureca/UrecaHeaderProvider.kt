package com.samsung.android.app.spage.news.data.api.ureca

import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import okhttp3.Request

/**
 * Headers of every call to the usage-log server: it answers in JSON (UrecaResponse).
 */
object UrecaHeaderProvider : HeaderProvider {
    override fun getHeaders(request: Request): Map<String, String> =
        mapOf("Accept" to "application/json; charset=utf-8")
}
