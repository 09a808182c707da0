package com.samsung.android.app.spage.common.account

import android.content.Context
import android.os.Bundle
import com.msc.sa.aidl.ISAService
import com.samsung.android.app.spage.common.account.util.sendOrInvoke
import com.samsung.android.app.spage.common.account.util.trySend
import com.samsung.android.app.spage.common.util.debug.DebugLog
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks the account service whether the signed-in user has a consent to give. Each instance serves
 * one request and keeps the service connection until cancelActiveRequest releases it.
 */
internal class SaRequestConsentHelper(
    private val accessToken: String?,
    private val applicationRegion: String?,
    private val useCache: Boolean,
    private val requestInfo: AccountInfo,
) {
    private var requester: SamsungAccountService? = null

    private val logger by lazy { DebugLog().apply { setTag("SARequestConsentHelper") } }

    /**
     * The consent that the service names, or null when it names none; an expired token fails with
     * [InvalidTokenException], any other failure with its own exception.
     */
    suspend fun requestConsentAgreement(context: Context): SamsungAccountConsentData? =
        suspendCancellableCoroutine { cont ->
            requester = SamsungAccountService(
                context = context,
                requestAidl = { code, service -> requestAidl(code, service) },
                requestInfo = requestInfo,
            ) { isSuccess, bundle, requestId, e ->
                logger.d("isSuccess[$isSuccess] requestId[$requestId] e[$e]")
                if (isSuccess && bundle != null && requestId == CONSENT_REQUEST_ID) {
                    cont.trySend(value = bundle.toConsentData(), onCancelled = { cause, _, _ -> logger.e("resume cancelled: $cause") })
                } else {
                    val errorCode = bundle?.getString("error_code").orEmpty()
                    val error = e ?: if (errorCode == AccessTokenErrorCode.AUTH_TOKEN_EXPIRED.code) {
                        InvalidTokenException(errorCode)
                    } else {
                        AccountCallbackException(errorCode, bundle?.getString("error_message").orEmpty())
                    }
                    cont.sendOrInvoke(error) { logger.e("resume failed: $it") }
                }
            }
        }

    private fun requestAidl(registrationCode: String?, service: ISAService?): Boolean? =
        runCatching {
            service?.s(
                CONSENT_REQUEST_ID,
                registrationCode,
                Bundle().apply {
                    putString("access_token", accessToken)
                    putString("application_region", applicationRegion)
                    putString("type", requestInfo.getConsentType()?.value)
                    putBoolean("use_cache", useCache)
                },
            )
        }.onFailure { logger.e("requestAidl - failed to request consent $it") }.getOrNull()

    private fun Bundle.toConsentData(): SamsungAccountConsentData? =
        getString("type")?.let {
            SamsungAccountConsentData(
                id = getInt("id"),
                type = it,
                mandatory = getBoolean("mandatory"),
                status = getString("status").orEmpty(),
                region = getString("region").orEmpty(),
                language = getString("language").orEmpty(),
                version = getString("version").orEmpty(),
            )
        }

    fun cancelActiveRequest() {
        requester?.release()
        requester = null
    }

    private companion object {
        const val CONSENT_REQUEST_ID = 1108
    }
}
