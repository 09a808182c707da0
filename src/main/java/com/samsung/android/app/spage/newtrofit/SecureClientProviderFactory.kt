/*
 * Lets callers write SecureClientProviderFactory(log, sslFactory, initializer); the companion
 * invoke reorders these into SecureClientProvider's constructor order.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.model.SecurityConfig
import okhttp3.OkHttpClient

abstract class SecureClientProviderFactory {

    companion object {
        operator fun invoke(
            log: (String) -> Unit,
            sslFactory: () -> SecurityConfig?,
            initializer: () -> OkHttpClient
        ): SecureClientProvider {
            return SecureClientProvider(log, initializer, sslFactory)
        }
    }
}
