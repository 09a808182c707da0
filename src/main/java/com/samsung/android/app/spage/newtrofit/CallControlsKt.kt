/*
 * Installs one CallControlInterceptor on the builder that holds the given call-control list.
 */
package com.samsung.android.app.spage.newtrofit

import okhttp3.OkHttpClient

internal fun OkHttpClient.Builder.addCallControls(callControls: List<ResponseHandler>): OkHttpClient.Builder = apply {
    addInterceptor(CallControlInterceptor(callControls))
}
