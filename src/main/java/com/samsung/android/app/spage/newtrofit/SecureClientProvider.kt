/*
 * Property delegate that supplies an OkHttpClient, upgraded with TLS settings from sslFactory once
 * they exist. The plain client comes from initializer once. The secured client is derived from it
 * with newBuilder, built the first time sslFactory returns a config, then reused.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.model.SecurityConfig
import okhttp3.OkHttpClient
import javax.net.ssl.HostnameVerifier
import kotlin.reflect.KProperty

class SecureClientProvider(
    private val logger: (String) -> Unit,
    private val initializer: () -> OkHttpClient,
    private val sslFactory: () -> SecurityConfig?,
) {

    private var secureClient: OkHttpClient? = null
    private val defaultClient by lazy { initializer() }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): OkHttpClient {
        // While sslFactory returns null, each read calls it again and falls back to the plain
        // client.
        if (secureClient == null) {
            val sslFactory = sslFactory()
            if (sslFactory != null) {
                val newClient = defaultClient.newBuilder()
                val sslConfig = sslFactory.getSecureConfig()
                val sslContext = sslConfig.sslContext
                val trustManager = sslConfig.trustManager

                if (sslContext != null && trustManager != null) {
                    // Without both pieces the client keeps the default socket factory, but any
                    // hostname verifier is still applied.
                    newClient.sslSocketFactory(sslContext.socketFactory, trustManager)
                } else {
                    logger("createSSLContext: sslContext or trustManager was null")
                }

                val hostnameVerifier: HostnameVerifier? = sslFactory.getHostnameVerifier()
                if (hostnameVerifier != null) {
                    newClient.hostnameVerifier(hostnameVerifier)
                }

                secureClient = newClient.build().also {
                    logger("getValue: new client created. factory:$sslFactory")
                }
            }
        }
        return secureClient ?: defaultClient
    }
}
