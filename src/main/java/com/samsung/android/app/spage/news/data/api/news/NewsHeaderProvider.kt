/*
 * Returns the same two headers for every request: an Accept that takes any type, and X-API-KEY
 * read from NewsApiConfig.apiKey on each call.
 */
package com.samsung.android.app.spage.news.data.api.news

import android.content.Context
import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import java.util.HashMap
import okhttp3.Request

class NewsHeaderProvider(private val context: Context) : HeaderProvider {

    override fun getHeaders(request: Request): Map<String, String> {
        return HashMap<String, String>().apply {
            put("Accept", "*/*")
            put("X-API-KEY", NewsApiConfig.apiKey)
        }
    }
}
