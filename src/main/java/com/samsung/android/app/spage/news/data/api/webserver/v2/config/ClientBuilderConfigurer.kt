/*
 * Serves as a builder callback that applies HttpClientDefaults to whatever OkHttpClient.Builder it
 * receives.
 */
package com.samsung.android.app.spage.news.data.api.webserver.v2.config

import com.samsung.android.app.spage.HttpClientDefaults
import okhttp3.OkHttpClient

object ClientBuilderConfigurer : (OkHttpClient.Builder) -> Unit {
    override fun invoke(builder: OkHttpClient.Builder) {
        HttpClientDefaults.applyDefaults(builder)
    }
}
