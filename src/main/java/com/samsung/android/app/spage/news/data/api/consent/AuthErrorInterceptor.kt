/*
 * Detects 401 responses from the consent API and retries the request once with a refreshed bearer
 * token. intercept compares the token the rejected request carried with the session's current
 * token from the account repository. Only when the two match does it call refreshCredential and
 * resend the request through withAuthHeader. If they differ, the 401 response is returned
 * unchanged.
 */
package com.samsung.android.app.spage.news.data.api.consent

import android.util.Log
import com.samsung.android.app.spage.common.account.AccountAuth
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.newtrofit.ktx.responseBodyText
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthErrorInterceptor :
    Interceptor,
    KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }

    private fun createLogger() =
        DebugLog().apply { tag = "SamsungConsentAuthErrorInterceptor" }

    private val accountRepository: AccountRepository by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        // getOrThrow rethrows anything caught in this block, so failures still reach the caller as
        // exceptions.
        return runCatching {
            if (response.code == 401) {
                Log.e(
                    logger.tag,
                    logger.prefix +
                        LogUtils2.format(
                            "response code -> ${response.code}," +
                                "  ${response.responseBodyText()}",
                            0,
                        ),
                )

                var accessToken: String? = null
                // Stripping the Bearer prefix and whitespace turns "Bearer abc" into "abc". A
                // missing header leaves accessToken null, which also equals a null session token.
                chain.request()
                    .header("Authorization")
                    ?.substringAfter("Bearer")
                    ?.trim()
                    .let {
                        accessToken = it
                    }

                val newAccessToken =
                    accountRepository.session?.auth?.accessToken

                // Retry once with a refreshed token when the rejected token is still the current one
                if (accessToken == newAccessToken) {
                    refreshCredential()
                    response = chain.proceed(withAuthHeader(chain.request()))
                }

                // This returns from intercept itself, because the runCatching lambda is inline.
                return response
            }

            response
        }.getOrThrow()
    }

    /**
     * header() replaces any existing Authorization value instead of adding a second one, and reads
     * the token from ConsentAccountHelper at call time.
     */
    fun withAuthHeader(request: Request): Request =
        request
            .newBuilder()
            .header("Authorization", ConsentAccountHelper.getBearerToken())
            .build()

    /**
     * runBlocking holds the calling OkHttp thread until updateConsent returns, so the retry is
     * sent only after the refresh completes.
     */
    fun refreshCredential(): AccountAuth? = runBlocking { accountRepository.updateConsent(true) }

    companion object
}
