/*
 * Pairs an SSLContext with its X509TrustManager; either may be null.
 */
package com.samsung.android.app.spage.newtrofit.model

import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

data class SSLContextInfo(
    val sslContext: SSLContext?,
    val trustManager: X509TrustManager?
)
