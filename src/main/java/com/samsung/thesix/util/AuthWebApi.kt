/*
 * Calls the server's authentication endpoints and stores what they return in
 * TriviaGlobal.accountInfo. loadAuthToken and refreshToken both post a {type, data} JSON body with
 * TriviaHttpUtil.postWithRetry. On success they hand the response body to saveAuthResponse, which
 * copies the access and refresh tokens and their expiries into the account. Non-success results
 * become exceptions: loadAuthToken wraps them in a Result, while refreshToken lets them propagate.
 * registerUser returns the raw TriviaResult and reads accountInfo.uuid and accessToken, so it uses
 * whatever an earlier exchange stored.
 */
package com.samsung.thesix.util

import android.util.Log
import com.samsung.thesix.AccountInfo
import com.samsung.thesix.TriviaAuthenticator.SamsungAccountInformation
import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.util.TriviaHttpUtil.TriviaResult
import org.json.JSONObject

object AuthWebApi {

    /**
     * runCatching turns a thrown RequestFailedException, the error carried by an ErrorResult, or a
     * parse failure in saveAuthResponse into Result.failure.
     */
    suspend fun loadAuthToken(account: SamsungAccountInformation) : Result<Unit> = runCatching {
        val (url, authToken, content) = buildAuthTokenRequest(account)
        // Send the request and ensure success.
        val result = TriviaHttpUtil.postWithRetry(
            url = url, payload = content, sessionId = null, useProvidedToken = true, token = authToken
        )
        when (result) {
            is TriviaResult.SuccessResult -> saveAuthResponse(TriviaGlobal.accountInfo, result.body)
            is TriviaResult.FailureResult -> throw TriviaHttpUtil.RequestFailedException(
                "fetchAuthToken", result.code
            )
            is TriviaResult.ErrorResult -> throw result.error
        }
    }

    /**
     * Returns (url, the account's access token, JSON body). The same access token goes both into
     * the body and into the request's token argument.
     */
    private fun buildAuthTokenRequest(account: SamsungAccountInformation): Triple<String, String, String> {
        Log.d("NCD.Trivia.AuthWebAPI2", "* fetchAuthToken")
        val url = TriviaGlobal.serverUrl + "/iam/api/v1/user/any/token"
        val userId = account.GUID
        val authToken = account.accessToken
        val apiServerUrl = account.apiServerUrl
        val data = JSONObject().apply {
            put("clientId", TriviaGlobal.encryptionKey)
            put("accessToken", authToken)
            put("userId", userId)
            put("apiBaseUrl", "https://$apiServerUrl")
        }
        val content = JSONObject().apply {
            put("data", data)
            put("type", "samsung-any")
        }.toString()
        return Triple(url, authToken, content)
    }

    /**
     * Expects data.token.access and data.token.refresh objects, each holding token and expiration.
     * A missing key throws JSONException and a non-object value throws ClassCastException. Both
     * happen before any field of the account is written.
     */
    private fun saveAuthResponse(accountInfo: AccountInfo, response: String) {
        val json = JSONObject(response)
        val data = json["data"] as JSONObject
        val token = data["token"] as JSONObject
        val access = token["access"] as JSONObject
        val accessToken = TriviaUtil.getStringFromJson(access, "token")
        val accessTokenExpiration = TriviaUtil.parseInstant(TriviaUtil.getStringFromJson(access, "expiration"))

        val refresh = token["refresh"] as JSONObject
        val refreshToken = TriviaUtil.getStringFromJson(refresh, "token")
        val refreshTokenExpiration = TriviaUtil.parseInstant(TriviaUtil.getStringFromJson(refresh, "expiration"))

        val userId = TriviaUtil.getStringFromJson(data, "userId")
        // The stored userId is kept when the response has a null or empty one, so such a response
        // does not blank it.
        if (!userId.isNullOrEmpty()) {
            accountInfo.userId = userId
        }

        accountInfo.apply {
            this.accessToken = accessToken
            this.accessTokenExpiry = accessTokenExpiration
            this.refreshToken = refreshToken
            this.refreshTokenExpiry = refreshTokenExpiration
        }
    }

    suspend fun refreshToken(token: String) {
        // The request path uses the user's uuid, read from the sub claim of the token's payload.
        val uuid = TriviaHttpUtil.parseJwt(token).body.getString("sub")
        val url = "${TriviaGlobal.serverUrl}/api/v1/authentication/$uuid/token"
        Log.d("NCD.Trivia.AuthWebAPI2", "* refreshToken")
        val content = JSONObject().apply {
            put("data", JSONObject().apply {
                put("token", token)
            })
            put("type", "refresh")
        }.toString()
        when (val result = TriviaHttpUtil.postWithRetry(
            url = url, payload = content, sessionId = null, useProvidedToken = true, token = null
        )) {
            is TriviaResult.SuccessResult -> saveAuthResponse(TriviaGlobal.accountInfo, result.body)
            is TriviaResult.FailureResult -> throw TriviaHttpUtil.RequestFailedException(
                "refreshToken", result.code)
            is TriviaResult.ErrorResult -> {
                throw result.error
            }
        }
    }

    /**
     * Unlike the other calls, a failure here comes back to the caller as a FailureResult or
     * ErrorResult and is not thrown.
     */
    suspend fun registerUser(account: SamsungAccountInformation) : TriviaResult {
        Log.d("NCD.Trivia.AuthWebAPI2", "* registerUser")
        val id = TriviaGlobal.accountInfo.uuid
        val url = TriviaGlobal.serverUrl + "/api/v1/user/$id/register"
        val content = JSONObject().apply {
            put("display_name", account.GUID)
        }.toString()
        return TriviaHttpUtil.postWithRetry(
            url = url, payload = content, sessionId = null, useProvidedToken = true,
            token = TriviaGlobal.accountInfo.accessToken
        )
    }
}
