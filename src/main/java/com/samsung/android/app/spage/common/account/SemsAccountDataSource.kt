/*
 * Fetches the signed-in account's profile through a SeMobileServiceSession and hands it back as a
 * ProfileResponse. requestAccessToken suspends and opens a session. The session's connect listener
 * reads the profile and reports it to an AccountCallback, and that callback resumes the
 * suspension. After reporting, the listener normally calls disconnectSession, which clears the
 * shared semsClient so a later request opens a new session. The ProfileResponse returned is the
 * same object the callback fills, so on error or cancel it keeps the values it was constructed
 * with.
 */
package com.samsung.android.app.spage.common.account

import android.content.Context
import android.text.TextUtils
import com.samsung.android.app.spage.common.account.util.AccountDateUtils
import com.samsung.android.app.spage.common.account.util.trySend
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession
import com.samsung.android.sdk.mobileservice.profile.Profile
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * This is implementation of **SemsAccounts**, used for Android versions lower than Android Q.
 */
class SemsAccountDataSource(private val context: Context) : AccountTokenProvider {

    /**
     * This logTag is used to log the data.
     */
    private val logTag by lazy {
        createLogTagForSems()
    }

    /**
     * The connected SEMS session, or null when not connected.
     */
    private var semsClient: SeMobileServiceSession? = null

    private fun createLogTagForSems(): DebugLog {
        return DebugLog().apply {
            tag = "SamsungAccountDataSourcePos"
        }
    }


    // Called when the continuation can not be resumed, e.g. because it was already resumed.
    private val errorHandler: (
        Throwable, ProfileResponse,
        CoroutineContext
    ) -> Unit =
        { ex, result, safer ->
            handleResumeError(ex, result, safer)
        }

    /**
     * Returns result once the suspension resumes; the value passed to the continuation is
     * discarded, and only the fields the callback wrote into result reach the caller. If
     * semsClient is already set, for example while an earlier request's session is still open, the
     * call resumes at once with the untouched result instead of opening a second session.
     */
    override suspend fun requestAccessToken(
        clientId: String,
    ): ProfileResponse {
        logTag.i("getAccountProfile Pos")

        val result = ProfileResponse()
        withContext(coroutineContext) {
            suspendCancellableCoroutine { cont: CancellableContinuation<ProfileResponse> ->

                if (semsClient == null) {
                    val semsCallback: AccountCallback =
                        createSemsCallback(result, cont)
                    // semsClient is assigned only after connect() has been called, and the connect
                    // listener's paths clear it again through disconnectSession.
                    semsClient = connectToProfileUpdate(context, clientId, semsCallback)
                } else {
                    cont.trySend(result, onCancelled = errorHandler)
                }
            }
        }
        return result
    }

    /**
     * This is the callback for SemsAccount.
     */
    fun createSemsCallback(
        profileResponse: ProfileResponse,
        coroutine: CancellableContinuation<ProfileResponse>,
    ): AccountCallback {
        // All three callbacks resume the same continuation with the same profileResponse and
        // errorHandler. Only onSuccess writes fields and sets error to null. onError and onCancel
        // leave profileResponse as it was, and their exception, message and code are not stored in
        // it.
        var semsCallback = object : AccountCallback {
            override fun onSuccess(
                firstName: String?, lastName: String?, primaryEmail: String?,
                userId: String?, birthDay: Int,
            ) {
                logTag.i("callback onSuccess")
                profileResponse.givenName = firstName
                profileResponse.familyName = lastName
                profileResponse.nickName = primaryEmail
                profileResponse.gender = userId

                profileResponse.error = null

                coroutine.trySend(profileResponse, onCancelled = errorHandler)
            }

            override fun onError(e: Exception?, errMsg: String?, errCode: Int) {
                logTag.e("callback onFail")

                coroutine.trySend(profileResponse, onCancelled = errorHandler)
            }

            override fun onCancel() {
                logTag.e("callback onNotSupport")
                coroutine.trySend(profileResponse, onCancelled = errorHandler)
            }
        }
        return semsCallback
    }

    /**
     * This function computes birth day code from [Profile].
     * The profile returns year:xxxx, month:xx, day:xx, which are combined into a yyyyMMdd value.
     * A missing part is skipped and an unparsable part yields 0.
     *
     * @return validated birthDay code. ex)19700101
     */
    private fun computeBirthDayCode(response: Profile): Int {
        // Example: year "1985", month "07" and day "3" give 1985, then 1985*100+7 = 198507, then
        // 198507*100+3 = 19850703. With the month empty, year 1985 and day 3 give 198503. A
        // non-numeric part such as year "19x5" resets the code to 0. Every path ends in
        // validateBirthDate.
        var birthDayCode = 0
        var birthDayStr: String?

        if (response.birthDate == null) {
            return AccountDateUtils.validateBirthDate(birthDayCode)
        }

        try {
            birthDayCode = if (TextUtils.isEmpty(response.birthDate.year)) {
                logTag.i("birthDay Year is null")
                0
            } else {
                birthDayStr = response.birthDate.year
                birthDayCode = birthDayStr.toInt()
                birthDayCode
            }
            birthDayCode = if (TextUtils.isEmpty(response.birthDate.month)) {
                logTag.i("birthDay Month is null")
                birthDayCode
            } else {
                birthDayStr = response.birthDate.month
                birthDayCode * 100 + birthDayStr.toInt()
            }
            birthDayCode = if (TextUtils.isEmpty(response.birthDate.day)) {
                logTag.i("birthDay Day is null")
                birthDayCode
            } else {
                birthDayStr = response.birthDate.day
                birthDayCode * 100 + birthDayStr.toInt()
            }
        } catch (e: NumberFormatException) {
            birthDayCode = 0
            logTag.e("$e Parsing birthDay is failed, BirthDay is invalid")
        }

        return AccountDateUtils.validateBirthDate(birthDayCode)
    }

    fun connectToProfileUpdate(
        context: Context,
        clientId: String,
        semsCallback: AccountCallback,
    ): SeMobileServiceSession? {
        logTag.i("connectToProfileUpdate")
        val connectionCallback: SeMobileServiceSession.ConnectListener =
            createConnectionCallback(semsCallback)
        // The session requests ProfileService and SocialService and uses clientId as the app id;
        // results arrive only through connectionCallback.
        val builder = SeMobileServiceSession.Builder(context, connectionCallback)
            .addService("ProfileService")
            .addService("SocialService")
            .setAppId(clientId)
            .build()
        // The returned object is stored in semsClient by the caller. onSuccess reports an error if it is
        // still null when the connection succeeds.
        builder.connect()
        return builder
    }

    private fun createConnectionCallback(
        semsCallback: AccountCallback,
    ): SeMobileServiceSession.ConnectListener {
        val connectionCallback = object : SeMobileServiceSession.ConnectListener {

            // Reports to semsCallback through either onSuccess or onError, then drops the session
            // at the end. The null-session check returns before disconnectSession, with semsClient
            // already null at that point.
            override fun onSuccess(result: HashMap<String, Int>, allSupported: Boolean) {
                logTag.i("onSuccess SEMS all service connected $allSupported")
                if (semsClient == null) {
                    semsCallback.onError(null, "mSession is null", -1)
                    return
                }
                try {
                    logTag.i("SEMS check profile" + semsClient?.isServiceAvailable("ProfileApi") + semsClient?.isConnected("ProfileService"))
                    // The profile is read only when ProfileApi is available and ProfileService is
                    // connected; otherwise the caller receives onError with "no profile".
                    if (semsClient?.isServiceAvailable("ProfileApi")!! &&
                        semsClient?.isConnected("ProfileService")!!
                    ) {
                        // Reads the profile from a ProfileApi built on the open session; a null
                        // profile is reported through onError, and a non-null one is mapped field
                        // by field, with the birth date turned into a yyyyMMdd code.
                        val pr = com.samsung.android.sdk.mobileservice.profile.ProfileApi(semsClient).profile.profile
                        if (pr == null) {
                            semsCallback.onError(null, "Name is null", -1)
                            return
                        } else {
                            semsCallback.onSuccess(
                                getProfileName(pr),
                                getProfileSurname(pr),
                                getProfileEmail(pr),
                                getProfileId(pr),
                                computeBirthDayCode(pr)
                            )
                        }
                    } else {
                        semsCallback.onError(null, "no profile", -1)
                    }
                } catch (e: com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException) {
                    semsCallback.onError(e, "Exception", -1)
                    logTag.e("$e error on SEMS SDK")
                } catch (e: com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException) {
                    semsCallback.onError(e, "Exception", -1)
                    logTag.e("$e error on SEMS SDK")
                } catch (e: com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException) {
                    semsCallback.onError(e, "Exception", -1)
                    logTag.e("$e error on SEMS SDK")
                }
                disconnectSession()
            }

            override fun onFailure(cause: Int) {
                logTag.e("onFailure $cause")

                // A cause equal to CAUSE_CONNECT_CANCELED is reported through onCancel. Any other cause goes to
                // onError with the cause as the error code. Both paths drop the session.
                if (cause == SeMobileServiceSession.ConnectListener.CAUSE_CONNECT_CANCELED) {
                    semsCallback.onCancel()
                    disconnectSession()
                } else {
                    semsCallback.onError(null, "connection error", cause)
                    disconnectSession()
                }
            }
        }
        return connectionCallback
    }

    private fun getProfileName(pfl: Profile): String? {
        return pfl.name.givenName
    }

    private fun getProfileSurname(pfl: Profile): String? {
        return pfl.name.familyName
    }

    private fun getProfileEmail(pfl: Profile): String? {
        return pfl.email
    }

    private fun getProfileId(pfl: Profile): String? {
        return pfl.accountId
    }

    /**
     * Calls disconnect only when a session exists and always sets semsClient to null, so the next
     * requestAccessToken opens a fresh session.
     */
    private fun disconnectSession() {
        semsClient?.let {
            logTag.i("disconnectToProfileUpdate")
            semsClient?.disconnect()
        }
        semsClient = null
    }

    /**
     * Only logs the exception; no state is changed.
     */
    private fun handleResumeError(ex: Throwable, result: ProfileResponse, safer: CoroutineContext) {
        logTag.e("resume failed - different token or already resumed, exception: $ex")
    }

}
