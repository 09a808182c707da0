/*
 * Serves as a function over an OkHttpClient.Builder that only applies
 * HttpClientDefaults.applyDefaults, adding nothing of its own.
 */
package com.samsung.android.app.spage.news.data.api.news

import com.samsung.android.app.spage.HttpClientDefaults
import okhttp3.OkHttpClient

object NewsHttpClientConfigurer : (OkHttpClient.Builder) -> Unit {

    override fun invoke(builder: OkHttpClient.Builder) {
        HttpClientDefaults.applyDefaults(builder)
    }
}
