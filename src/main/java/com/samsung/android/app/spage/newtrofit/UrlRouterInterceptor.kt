/*
 * OkHttp interceptor that also implements ApiAnnotation and takes an ApiModel; intercept reads the
 * request and its URL and never passes the request on to chain.proceed.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.annotations.ApiAnnotation
import com.samsung.android.app.spage.newtrofit.model.ApiModel
import okhttp3.Interceptor
import okhttp3.Response

class UrlRouterInterceptor(urlRouter: ApiModel) :
    Interceptor, ApiAnnotation {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        request.url
        // Always fails.
        throw NullPointerException()
    }
}
