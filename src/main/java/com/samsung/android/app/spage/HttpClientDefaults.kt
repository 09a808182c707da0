/*
 * Declares an OkHttp client builder hook whose applyDefaults leaves the builder unchanged.
 */
package com.samsung.android.app.spage

import okhttp3.OkHttpClient

object HttpClientDefaults {
    fun applyDefaults(builder: OkHttpClient.Builder) {}
}
