/*
 * Requests an account access token through an AIDL service and suspends the caller until a
 * callback resumes it. requestAccessToken first checks ErrorLogger for a token failure recorded in
 * the last five minutes and fails at once if one matches. Otherwise it builds a
 * SamsungAccountService, handing it requestAidl to issue the call and a callback that resumes the
 * coroutine. The callback turns a success bundle into an AuthResponse through
 * bundleToAuthResponse, or a failure into an exception through createException. The service is
 * kept in requester so that cancelRequest can release it.
 */
package com.samsung.android.app.spage.common.account

import android.content.Context
import android.os.Bundle
import com.msc.sa.aidl.ISAService
import com.samsung.android.app.spage.common.account.constant.AccountCodeHolder
import com.samsung.android.app.spage.common.account.util.sendOrInvoke
import com.samsung.android.app.spage.common.account.util.trySend
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.ErrorLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext

internal class SaRequestTokenHelper(
    private val expiredAccessToken: String?,
    private val requestInfo: AccountInfo,
) {
    private var requester: SamsungAccountService? = null

    private val logger by lazy { createLogger() }

    private fun createLogger(): DebugLog =
        DebugLog().apply { setTag("SARequestTokenHelper") }

    internal suspend fun requestAccessToken(context: Context, isRetry: Boolean, accountName: String): AuthResponse? =
        suspendCancellableCoroutine<AuthResponse?> { cont ->
            logger.d("requestAccessToken isExpired?[${expiredAccessToken?.isEmpty()}], isRetry[$isRetry]")
            // A token failure logged within the last 5 minutes fails this request early
            val recentError = ErrorLogger.getErrorLogsForMinutes(AccountCodeHolder.getCode(), 5)
            // Only the first returned entry is examined; an empty list gives null, which falls to
            // the else branch and lets the request proceed.
            val recentCode = recentError.firstOrNull()?.errorCode

            val hasErrorInFiveMinutes = when (recentCode) {
                "SAC_0301",
                AccessTokenErrorCode.TOKEN_REQUEST_TIMEOUT.code,
                -> {
                    logger.e("already SA token request fail withIn 5 min [$recentCode]")
                    true
                }

                else -> false
            }
            if (hasErrorInFiveMinutes) {
                cont.sendOrInvoke(AccountRequestException("IgnoreRequest"), onFailed)
                return@suspendCancellableCoroutine
            }

            // The previous requester, if any, is replaced here without being released.
            requester = SamsungAccountService(
                context = context,
                requestAidl = { scope, service -> requestAidl(scope, service) },
                requestInfo = requestInfo,
            ) { isSuccess, bundle, requestId, e ->
                logger.d("isSuccess[$isSuccess] requestId[$requestId] e[$e]")
                // Success needs all three: a true flag, a non-null bundle and the same id that
                // requestAidl sends. A success carrying any other id goes to the failure branch.
                if (isSuccess && bundle != null && requestId == TOKEN_REQUEST_ID) {
                    bundleToAuthResponse(bundle, accountName = accountName)?.let { authResponse ->
                        cont.trySend(value = authResponse, onCancelled = onCancelled)
                    } ?: cont.sendOrInvoke(AccountRequestException("fail to convert"), onFailed)
                } else {
                    // Either a conversion failure or a failed callback resumes the coroutine with
                    // an exception, with onFailed passed as the fallback.
                    val createdException = createException(e = e, bundle = bundle, isRetry = isRetry)
                    cont.sendOrInvoke(createdException, onFailed)
                }
            }
        }

    /**
     * Any exception thrown by the service call is caught and logged, so a failed call returns
     * null, as a null service does.
     */
    fun requestAidl(scope: String?, service: ISAService?): Boolean? {
        return runCatching {
            service?.s(TOKEN_REQUEST_ID, scope, getRequestBundle())
        }.onFailure {
            logger.e("requestAidl - failed to acquire access token $it")
        }.getOrNull()
    }

    /**
     * Used only for logging; it changes no state.
     */
    private val onFailed: (Throwable) -> Unit = {
        logger.e("resume failed - different token or already resumed, exception: $it")
    }

    private val onCancelled: (Throwable, AuthResponse, CoroutineContext) -> Unit = { cause, _, _ ->
        logger.e("resume cancelled: $cause")
    }

    fun getRequestBundle(): Bundle {
        val bundle = Bundle()
        // These keys are mostly the ones that bundleToAuthResponse reads back;
        // marketing_email_receive is requested but never read.
        val additional = arrayOf(
            "user_id",
            "api_server_url",
            "is_child_account",
            "marketing_email_receive",
            "region_cc",
            "region_mcc",
            "birthday",
        )

        bundle.putStringArray("additional", additional)

        // The key is added only for a non-null token, so an empty string is still sent.
        expiredAccessToken?.let {
            bundle.putString("expired_access_token", it)
        }

        logger.d("createRequestBundle [$bundle]")
        return bundle
    }

    private fun createException(e: Throwable?, bundle: Bundle?, isRetry: Boolean): Throwable {
        // Order of choice: the given throwable, then an AccountCallbackException built from the
        // bundle's error fields (empty strings when they are missing), then a generic "unknown"
        // request exception.
        val createdException = e ?: let {
            bundle?.let {
                AccountCallbackException(
                    it.getString("error_code").orEmpty(),
                    it.getString("error_message").orEmpty(),
                )
            } ?: AccountRequestException("unknown")
        }
        // Only a retry whose incoming e is an AccountCallbackException is recorded, under the same
        // code that requestAccessToken reads for its five-minute check.
        if (isRetry && e is AccountCallbackException) {
            logger.e("SACallbackException with isRetry")
            ErrorLogger.logError(
                AccountCodeHolder.getCode(),
                e.errorCode,
                e.errorMessage,
            )
        }

        return createdException
    }

    private fun bundleToAuthResponse(bundle: Bundle, accountName: String): AuthResponse? {
        // An empty bundle, or any exception thrown while building the response, yields null. A
        // missing is_child_account reads as false through Bundle.getBoolean.
        bundle.takeIf { !it.isEmpty }?.let {
            return try {
                AuthResponse(
                    null,
                    accountName = accountName,
                    guid = it.getString("user_id"),
                    accessToken = it.getString("access_token"),
                    apiServerUrl = it.getString("api_server_url"),
                    isChildAccount = it.getBoolean("is_child_account"),
                    regionCC = it.getString("region_cc"),
                    regionMcc = it.getString("region_mcc"),
                    birthday = it.getString("birthday"),
                ).also {
                    logger.d("convert from bundle $it")
                }
            } catch (e: Exception) {
                DebugLog.e("fail to convert from bundle ${e.message}")
                null
            }
        }
        return null
    }

    internal fun cancelRequest() {
        // Clearing the field after release means a second call does nothing.
        requester?.release()
        requester = null
    }

    internal companion object {
        /**
         * Sent with each request and checked in the callback to match the result to it.
         */
        internal const val TOKEN_REQUEST_ID = 1107
    }
}
