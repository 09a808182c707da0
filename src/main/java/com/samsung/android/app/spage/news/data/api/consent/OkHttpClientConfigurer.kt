package com.samsung.android.app.spage.news.data.api.consent

import com.samsung.android.app.spage.HttpClientDefaults
import okhttp3.OkHttpClient

/**
 * OkHttpClient configurer for Consent API.
 *
 * Applies the common OkHttpClient defaults via [HttpClientDefaults].
 */
internal object OkHttpClientConfigurer : (OkHttpClient.Builder) -> Unit {
    /**
     * Configures OkHttpClient Builder with the common defaults.
     *
     * @param builder OkHttpClient Builder to configure
     */
    override fun invoke(builder: OkHttpClient.Builder) {
        // Only the shared defaults are applied; this client gets no settings of its own.
        HttpClientDefaults.applyDefaults(builder)
    }
}
