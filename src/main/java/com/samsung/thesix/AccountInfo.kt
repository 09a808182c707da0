package com.samsung.thesix

import com.samsung.thesix.util.TriviaUtil
import java.time.Instant
import org.json.JSONObject

/**
 * The trivia account: the user's id on the trivia server and the server's access and refresh
 * tokens with their expiry times. TriviaGlobal stores it as the JSON of toJsonString.
 */
class AccountInfo {
    var userId: String = ""
    var accessToken: String? = null
    var accessTokenExpiry: Instant = Instant.EPOCH
    var refreshToken: String? = null
    var refreshTokenExpiry: Instant = Instant.EPOCH

    /** The server's user uuid and the account id are the user id under other names. */
    val uuid: String
        get() = userId
    val accountId: String
        get() = userId

    /** The session ends when the refresh token expires. */
    val tokenExpiry: Instant
        get() = refreshTokenExpiry

    /** The access token is renewed before it expires. */
    val refreshTime: Instant
        get() = accessTokenExpiry

    val isValid: Boolean
        get() = userId.isNotEmpty() && !accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()

    /** Reads the fields written by toJsonString; returns whether they make a valid account. */
    fun parseJson(json: String): Boolean {
        val obj = JSONObject(json)
        userId = obj.optString("userId")
        accessToken = obj.optString("accessToken").ifEmpty { null }
        accessTokenExpiry = TriviaUtil.parseInstant(obj.getString("accessTokenExpiry"))
        refreshToken = obj.optString("refreshToken").ifEmpty { null }
        refreshTokenExpiry = TriviaUtil.parseInstant(obj.getString("refreshTokenExpiry"))
        return isValid
    }

    fun toJsonString(): String = JSONObject().apply {
        put("userId", userId)
        put("accessToken", accessToken.orEmpty())
        put("accessTokenExpiry", accessTokenExpiry.toString())
        put("refreshToken", refreshToken.orEmpty())
        put("refreshTokenExpiry", refreshTokenExpiry.toString())
    }.toString()
}
