/*
 * Sends authenticated JSON GET and POST requests to a trivia server and sorts each outcome into
 * success, HTTP failure or error. The public entry points, which are retrying suspend calls and
 * callback-based async calls, first refresh the access token through TriviaAuthenticator unless a
 * token is supplied. They then substitute the user ID from TriviaGlobal.accountInfo into the URL
 * and call executeGet or executePost. Those run on the IO dispatcher, build a connection with
 * shared headers, follow redirects by recursion while dropping credentials across origins, and
 * check the server's reported creation time against the device clock. The retry wrappers back off
 * with randomized, growing delays, and the async wrappers map results onto TriviaCallback methods.
 */
package com.samsung.thesix.util

import android.util.Base64
import android.util.Log
import com.samsung.thesix.TriviaAuthenticator
import com.samsung.thesix.TriviaGlobal
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.util.UUID
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object TriviaHttpUtil {
    private const val TAG = "NCD.Trivia.TriviaHttpUtil"
    private const val USER_AGENT = "TriviaLibrary/2.1.6"
    /**
     * Width of the random part of the first retry wait; each later retry multiplies it by
     * BACKOFF_FACTOR and adds the previous width to the fixed minimum.
     */
    private val DEFAULT_DELAY = 2.seconds
    private const val BACKOFF_FACTOR = 2
    /**
     * Counts total tries including the first one, so the default allows two retries.
     */
    private const val MAX_ATTEMPTS = 3

    // ---------------------------- Public API ----------------------------
    class JwtToken(val header: JSONObject, val body: JSONObject) {
        /**
         * Two tokens are equal when their header objects and their body objects each compare equal
         * through equals; hashCode combines the same two fields so that equal tokens hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as JwtToken

            if (header != other.header) return false
            if (body != other.body) return false

            return true
        }

        override fun hashCode(): Int {
            var result = header.hashCode()
            result = 31 * result + body.hashCode()
            return result
        }

        override fun toString(): String {
            return "JWT(header=$header, body=$body)"
        }
    }

    /** A trivia server request that could not be completed. */
    class TriviaException(message: String) : Exception(message)

    class RequestFailedException(
        val request: String,
        code: Int?
    ) : Exception("Request $request failed with code $code")

    /**
     * Carries the 3xx status of a redirect whose Location header is missing or empty.
     */
    class RedirectException(val code: Int) : Exception("HTTP $code Redirect without location")
    /**
     * The offset passed in is an absolute difference, so the message does not say whether the
     * device clock is ahead or behind.
     */
    class DeviceTimeException(offsetMillis: Long) : Exception("Device time is off by ${offsetMillis}ms")

    /**
     * Splits the token on dots and decodes only the first two segments as URL-safe Base64 into
     * UTF-8 JSON, used as header and body. A string with fewer than two segments fails at it[1]
     * with an index error, and a segment that is not JSON makes the JSONObject constructor throw;
     * both propagate to the caller.
     */
    fun parseJwt(jwt: String): JwtToken =
        jwt.run { split(".").take(2).map { Base64.decode(it, Base64.URL_SAFE) } }
            .map { String(it, Charsets.UTF_8) }
            .map(::JSONObject)
            .let { JwtToken(it[0], it[1]) }

    /**
     * Receiver for getAsync and postAsync. For each launched request the code calls onSuccess with
     * a 2xx body, onFailure for a non-redirect error status, or onError with a message when the
     * token refresh or the request throws.
     */
    abstract class TriviaCallback {
        abstract fun onSuccess(body: String)
        abstract fun onFailure()
        abstract fun onError(message: String)
    }

    /**
     * Make a GET API call, trying up to [attempts] times with exponential backoff
     *
     * @param url request url; ":triviaUserId" is replaced with the current user ID
     * @param sessionId the session ID for the current session
     */
    suspend fun getWithRetry(
        url: String,
        sessionId: String?,
        attempts: Int = MAX_ATTEMPTS,
        minDelay: Duration = Duration.ZERO,
        additionalDelay: Duration = DEFAULT_DELAY,
        useProvidedToken: Boolean = false,
        token: String? = null,
        validateTime: Boolean = false
    ): TriviaResult {
        // The refresh runs on every attempt, including retries; an exception from it ends the
        // whole call at once with an ErrorResult and is not retried.
        if (!useProvidedToken) {
            try {
                TriviaAuthenticator.checkAndRefreshToken()
            } catch (e: Exception) {
                return TriviaResult.ErrorResult(e)
            }
        }

        val userId = TriviaGlobal.accountInfo.userId
        // Every occurrence of the placeholder is replaced. The retry below passes the original
        // url, so each attempt re-reads the user ID.
        val urlString = url.replace(":triviaUserId", userId)
        val result = executeGet(
            url = urlString,
            userId = userId,
            sessionId = sessionId,
            token = if (useProvidedToken) token else TriviaGlobal.accountInfo.accessToken,
            validateTime = validateTime
        )

        // Only ErrorResult triggers a retry; a FailureResult carrying an HTTP status is returned
        // as is. With defaults (3 attempts, zero minimum, 2s spread), the first error waits in
        // [0s, 2s). The second error waits in [2s, 6s), and the third error is returned without
        // waiting.
        return if (result is TriviaResult.ErrorResult) {
            // Random.nextDouble() lies in [0, 1), so the wait is at least minDelay and below
            // minDelay + additionalDelay.
            val actualDelay = minDelay + additionalDelay * Random.nextDouble()
            Log.d(
                TAG,
                "Backing off. Now waiting $actualDelay (randomized from minimum duration of $minDelay and additional duration of $additionalDelay)"
            )
            if (attempts == 1) {
                Log.d(TAG, "Maximum number of attempts reached, abandoning request")
                result
            } else {
                delay(actualDelay)
                // Recursion depth is bounded by attempts. The minimum grows by the old spread and
                // the spread doubles, so the wait window moves later with every attempt.
                getWithRetry(
                    url = url,
                    attempts = attempts - 1,
                    minDelay = minDelay + additionalDelay,
                    additionalDelay = additionalDelay * BACKOFF_FACTOR,
                    sessionId = sessionId,
                    useProvidedToken = useProvidedToken,
                    token = token,
                    validateTime = validateTime
                )
            }
        } else result
    }

    /**
     * Make a POST API call, trying up to [attempts] times with exponential backoff
     *
     * @param url request url; ":triviaUserId" is replaced with the current user ID
     * @param payload the payload to be sent
     * @param sessionId the session ID for the current session
     */
    suspend fun postWithRetry(
        url: String,
        payload: String,
        sessionId: String?,
        attempts: Int = MAX_ATTEMPTS,
        minDelay: Duration = Duration.ZERO,
        additionalDelay: Duration = DEFAULT_DELAY,
        useProvidedToken: Boolean = false,
        token: String? = null,
        validateTime: Boolean = false
    ): TriviaResult {
        // As in getWithRetry, a refresh failure returns immediately and is not retried.
        if (!useProvidedToken) {
            try {
                TriviaAuthenticator.checkAndRefreshToken()
            } catch (e: Exception) {
                return TriviaResult.ErrorResult(e)
            }
        }

        val userId = TriviaGlobal.accountInfo.userId
        val urlString = url.replace(":triviaUserId", userId)
        val result = executePost(
            url = urlString,
            payload = payload,
            userId = userId,
            sessionId = sessionId,
            token = if (useProvidedToken) token else TriviaGlobal.accountInfo.accessToken,
            validateTime = validateTime
        )

        // Unlike the GET variant, the wait is computed only when another attempt will follow; the
        // schedule and the rule that only ErrorResult is retried are the same. The same payload
        // string is resent on each attempt.
        return if (result is TriviaResult.ErrorResult) {
            if (attempts == 1) {
                Log.d(TAG, "Maximum number of attempts reached, abandoning request")
                result
            } else {
                val actualDelay = minDelay + additionalDelay * Random.nextDouble()
                Log.d(
                    TAG,
                    "Backing off. Now waiting $actualDelay (randomized from minimum duration of $minDelay and additional duration of $additionalDelay)"
                )
                delay(actualDelay)
                postWithRetry(
                    url = url,
                    payload = payload,
                    sessionId = sessionId,
                    attempts = attempts - 1,
                    minDelay = minDelay + additionalDelay,
                    additionalDelay = additionalDelay * BACKOFF_FACTOR,
                    useProvidedToken = useProvidedToken,
                    token = token,
                    validateTime = validateTime
                )
            }
        } else result
    }

    /**
     * Make an asynchronous GET request
     *
     * @param url request url; ":triviaUserId" is replaced with the current user ID
     * @param sessionId the session ID for the current session
     * @param cb the callback method
     * @param token the token used when useProvidedToken is set, otherwise the global one is used
     */
    fun getAsync(
        url: String,
        sessionId: String?,
        cb: TriviaCallback,
        useProvidedToken: Boolean = false,
        token: String? = null,
        validateTime: Boolean = false
    )  {
        // Each call creates a fresh scope on the main dispatcher and returns nothing, so the
        // caller holds no handle to cancel the job. Callbacks run on the main thread because
        // executeGet switches to IO only for its own body.
        CoroutineScope(Dispatchers.Main).launch{
            // First, ensure tokens are refreshed
            if (!useProvidedToken) {
                try {
                    TriviaAuthenticator.checkAndRefreshToken()
                } catch (e: Exception) {
                    // A refresh failure reports e.toString(), which includes the exception class
                    // name, and is not passed to AnalyticsUtil, unlike request errors below.
                    cb.onError(e.toString())
                    return@launch
                }
            }
            // If we have valid tokens, perform the api call
            val userId = TriviaGlobal.accountInfo.userId
            val urlString = url.replace(":triviaUserId", userId)
            val result = executeGet(
                url = urlString,
                userId = userId,
                sessionId = sessionId,
                token = if (useProvidedToken) token else TriviaGlobal.accountInfo.accessToken,
                validateTime = validateTime
            )
            // No retry here: the result of a single attempt is mapped straight onto the callback.
            when (result) {
                is TriviaResult.SuccessResult -> {
                    cb.onSuccess(result.body)
                }

                is TriviaResult.FailureResult -> {
                    cb.onFailure()
                }

                is TriviaResult.ErrorResult -> {
                    AnalyticsUtil.trackException(result.error)
                    // The message is preferred; toString is the fallback for an exception without
                    // a message.
                    cb.onError(result.error.message ?: result.error.toString())
                }
            }
        }
    }

    /**
     * Make an asynchronous POST request
     *
     * @param url request url; ":triviaUserId" is replaced with the current user ID
     * @param sessionId the session ID for the current session
     * @param cb the callback method
     * @param token the token used when useProvidedToken is set, otherwise the global one is used
     */
    fun postAsync(
        url: String,
        payload: String,
        sessionId: String?,
        cb: TriviaCallback,
        useProvidedToken: Boolean = false,
        validateTime: Boolean = false,
        token: String? = null,
    )  {
        // Same structure as getAsync. In this parameter list validateTime comes before token, the
        // reverse of getAsync, so positional callers must follow this order.
        CoroutineScope(Dispatchers.Main).launch{
            // First, ensure tokens are refreshed
            if (!useProvidedToken) {
                try {
                    TriviaAuthenticator.checkAndRefreshToken()
                } catch (e: Exception) {
                    cb.onError(e.toString())
                    return@launch
                }
            }
            // If we have valid tokens, perform the api call
            val userId = TriviaGlobal.accountInfo.userId
            val urlString = url.replace(":triviaUserId", userId)
            val result = executePost(
                url = urlString,
                payload = payload,
                userId = userId,
                sessionId = sessionId,
                token = if (useProvidedToken) token else TriviaGlobal.accountInfo.accessToken,
                validateTime = validateTime
            )
            when (result) {
                is TriviaResult.SuccessResult -> {
                    cb.onSuccess(result.body)
                }

                is TriviaResult.FailureResult -> {
                    cb.onFailure()
                }

                is TriviaResult.ErrorResult -> {
                    AnalyticsUtil.trackException(result.error)
                    cb.onError(result.error.message ?: result.error.toString())
                }
            }
        }
    }

    // ---------------------------- Helper Functions ----------------------------

    private fun buildConnection(
        post: Boolean,
        url: String,
        token: String?,
        userId: String?,
        sessionId: String?
    ): HttpURLConnection? {
        // Stays null only if URL parsing or openConnection throws, which makes the callers return
        // an ErrorResult with "Could not build URL". A relative redirect target such as "/next" is
        // one case, because the URL constructor rejects it.
        var conn: HttpURLConnection? = null

        try {
            val correlationId = UUID.randomUUID().toString()
            conn = URL(url).openConnection() as HttpURLConnection
            // Only the connect timeout is set here; 10 seconds converts to 10000 ms.
            conn.connectTimeout = 10.seconds.inWholeMilliseconds.toInt()
            conn.requestMethod = if (post) "POST" else "GET"
            // doOutput must be true before executePost requests the output stream for the body.
            conn.doOutput = post
            // Automatic redirects are off, so executeGet and executePost see 3xx codes themselves
            // and decide whether credentials may follow.
            conn.instanceFollowRedirects = false

            // Request Headers
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("accept-language", "en-US")
            conn.setRequestProperty("x-language", "EN")
            // A new random UUID per connection, so retries and redirect hops each send a distinct
            // correlation ID.
            conn.setRequestProperty("x-correlation-id", correlationId)
            conn.setRequestProperty("User-Agent", USER_AGENT)

            // Authentication headers, only set when present
            if (!token.isNullOrEmpty()) {
                conn.setRequestProperty("Authorization", "Bearer $token")
            }

            if (!userId.isNullOrEmpty()) {
                conn.setRequestProperty("user_id", userId)
            }

            if (!sessionId.isNullOrEmpty()) {
                conn.setRequestProperty("session_id", sessionId)
            }
        } catch (e: Exception) {
            Log.e(TAG, "buildUrlConnection: ${e.message}")
        }

        return conn
    }

    /**
     * Perform a GET API call
     *
     * @param url full request url; the ":triviaUserId" placeholder must already be replaced
     * @param sessionId the session ID for the current session
     */
    private suspend fun executeGet(
        url: String,
        token: String?,
        userId: String?,
        sessionId: String?,
        validateTime: Boolean = false
    ): TriviaResult = withContext(Dispatchers.IO) {
        // Captured before connecting, so the later time check measures the server timestamp
        // against the moment the request started, network latency included.
        val requestTime = Instant.now()

        // Initialize the connection
        val conn = buildConnection(
            post = false,
            url = url,
            token = token,
            userId = userId,
            sessionId = sessionId
        ) ?: return@withContext TriviaResult.ErrorResult(Error("Could not build URL"))

        // Attempt a connection
        try {
            // Reading responseCode afterwards waits for the status line; HttpURLConnection caches
            // it, so the repeated reads below do not resend the request.
            conn.connect()

            val isRedirect = conn.responseCode in 300..399
            when {
                conn.responseCode in 200..299 -> {
                    // Each line is trimmed and appended with no separator, so a body "{\n  \"ok\":
                    // true\n}" becomes "{\"ok\": true}". Whitespace inside a line, including
                    // inside string values, is kept.
                    val br = BufferedReader(InputStreamReader(conn.inputStream, "utf-8"))
                    val response = buildString {
                        var line: String?
                        while (br.readLine().also { line = it } != null) {
                            append(line?.trim())
                        }
                    }
                    // The server time is checked unless validateTime is set
                    if (!validateTime) {
                        // Any failure of the check turns this 2xx response into an ErrorResult,
                        // which the retry wrappers then retry. A body that is not JSON or lacks
                        // meta.time.created fails it too.
                        validateServerTime(requestTime, response).onFailure {
                            return@withContext TriviaResult.ErrorResult(it)
                        }
                    }
                    return@withContext TriviaResult.SuccessResult(response)
                }
                // Reached only for 3xx, since the 2xx branch is tested first. A missing or empty
                // Location header yields a RedirectException carrying the status.
                isRedirect -> {
                    conn.getHeaderField("Location")?.ifEmpty { null }?.let { redirectTarget ->
                        val keepAuth = isSameOrigin(url, redirectTarget)
                        // The hop is issued with validateTime false, so the redirected response
                        // gets the server time check whatever the caller passed. Its result
                        // becomes this call's result.
                        return@withContext executeGet(
                            redirectTarget,
                            if (keepAuth) token else null,
                            if (keepAuth) userId else null,
                            if (keepAuth) sessionId else null,
                            validateTime = false
                        )
                    } ?: return@withContext TriviaResult.ErrorResult(RedirectException(conn.responseCode))
                }
                else -> {
                    // Statuses outside 2xx and 3xx read the error stream when present, else the
                    // input stream. The reduce prefixes each line with a newline, so the logged
                    // text starts with one. If reading throws, the catch below returns an
                    // ErrorResult instead of a FailureResult.
                    val br = BufferedReader(InputStreamReader(conn.errorStream ?: conn.inputStream, "utf-8"))
                    val responseText = br.lines().reduce("") { acc, line -> acc + "\n" + line }
                    Log.e(TAG, responseText)

                    return@withContext TriviaResult.FailureResult(conn.responseCode)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "GET ${e.message}")
            return@withContext TriviaResult.ErrorResult(e)
        } finally {
            // Runs on every exit from the try, including the early returns in the when branches
            // and after a recursive redirect call has completed.
            conn.disconnect()
        }
    }

    /**
     * Perform a POST API call
     *
     * @param url full request url; the ":triviaUserId" placeholder must already be replaced
     * @param sessionId the session ID for the current session
     */
    private suspend fun executePost(
        url: String,
        payload: String,
        token: String?,
        userId: String?,
        sessionId: String?,
        validateTime: Boolean = false
    ): TriviaResult = withContext(Dispatchers.IO) {
        // Taken before the body is written, so upload time also counts toward the time check.
        val requestTime = Instant.now()

        // Initialize the connection
        val conn = buildConnection(
            post = true,
            url = url,
            token = token,
            userId = userId,
            sessionId = sessionId
        ) ?: return@withContext TriviaResult.ErrorResult(Error("Could not build URL"))

        // Send the payload
        try {
            // Requesting the output stream opens the connection and sends the body before
            // connect(); the connect() call below then has no further effect, because
            // URLConnection ignores connect on an already opened connection. toByteArray encodes
            // as UTF-8.
            conn.outputStream.use { os ->
                val input = payload.toByteArray()
                os.write(input)
            }
        } catch (e: Exception) {
            Log.e(TAG, "POST ${e.message}")
            // This early return is outside the try that owns the finally below, so the connection
            // is closed here explicitly.
            conn.disconnect()
            return@withContext TriviaResult.ErrorResult(e)
        }

        // Attempt a connection
        try {
            conn.connect()

            val isRedirect = conn.responseCode in 300..399
            when {
                conn.responseCode in 200..299 -> {
                    val br = BufferedReader(InputStreamReader(conn.inputStream, "utf-8"))
                    val response = buildString {
                        var line: String?
                        while (br.readLine().also { line = it } != null) {
                            append(line?.trim())
                        }
                    }
                    // The server time is checked unless validateTime is set
                    if (!validateTime) {
                        validateServerTime(requestTime, response).onFailure {
                            return@withContext TriviaResult.ErrorResult(it)
                        }
                    }
                    return@withContext TriviaResult.SuccessResult(response)
                }
                isRedirect -> {
                    conn.getHeaderField("Location")?.ifEmpty { null }?.let { redirectTarget ->
                        // Credentials are only forwarded to the same scheme, host and port
                        val keepAuth = isSameOrigin(url, redirectTarget)
                        val redirectToken = if (keepAuth) token else null
                        val redirectUserId = if (keepAuth) userId else null
                        val redirectSessionId = if (keepAuth) sessionId else null
                        // Only 303 switches to a bodiless GET; any other 3xx with a Location
                        // re-POSTs the same payload to the target.
                        if (conn.responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                            // A 303 redirect is followed with a GET request
                            return@withContext executeGet(redirectTarget, redirectToken, redirectUserId, redirectSessionId, validateTime = false)
                        } else {
                            return@withContext executePost(redirectTarget, payload, redirectToken, redirectUserId, redirectSessionId, validateTime = false)
                        }
                    } ?: return@withContext TriviaResult.ErrorResult(RedirectException(conn.responseCode))
                }
                else -> {
                    // Read and logged the same way as in executeGet, and the status becomes a
                    // FailureResult.
                    val br = BufferedReader(InputStreamReader(conn.errorStream ?: conn.inputStream, "utf-8"))
                    val responseText = br.lines().reduce("") { acc, line -> acc + "\n" + line }
                    Log.e(TAG, responseText)

                    return@withContext TriviaResult.FailureResult(conn.responseCode)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "POST ${e.message}")
            return@withContext TriviaResult.ErrorResult(e)
        } finally {
            conn.disconnect()
        }
    }

    /**
     * Outcome of one request attempt. SuccessResult holds a 2xx body that passed any time check,
     * and FailureResult the status of a response outside 2xx and 3xx. ErrorResult holds a thrown
     * exception, a failed time check, a redirect without Location, or a connection that could not
     * be built. Each subclass compares and hashes by its single field.
     */
    sealed class TriviaResult {
        class SuccessResult(val body: String) : TriviaResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as SuccessResult

                if (body != other.body) return false

                return true
            }

            override fun hashCode(): Int {
                return body.hashCode()
            }

            override fun toString(): String {
                return "Success(body=$body)"
            }
        }

        class FailureResult(val code: Int) : TriviaResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as FailureResult

                return code == other.code
            }

            override fun hashCode(): Int {
                return code.hashCode()
            }

            override fun toString(): String {
                return "Failure(code=$code)"
            }
        }

        /**
         * Equality defers to the throwable's own equals; for throwables without an override, only
         * the same instance matches.
         */
        class ErrorResult(val error: Throwable) : TriviaResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as ErrorResult

                if (error != other.error) return false

                return true
            }

            override fun hashCode(): Int {
                return error.hashCode()
            }

            override fun toString(): String {
                return "Error(err=$error)"
            }
        }
    }

    private fun isSameOrigin(from: String, to: String): Boolean = try {
        val a = URL(from)
        val b = URL(to)
        val portA = if (a.port == -1) a.defaultPort else a.port
        val portB = if (b.port == -1) b.defaultPort else b.port
        a.protocol.equals(b.protocol, ignoreCase = true) &&
            a.host.equals(b.host, ignoreCase = true) &&
            portA == portB
    } catch (e: Exception) {
        false
    }

    /**
     * Returns a Result that succeeds when the body's meta.time.created ISO-8601 instant is within
     * 60,000 ms of requestTime in either direction. For example, a request at 1,000,000 ms and a
     * created time of 1,090,000 ms differ by 90,000 ms and fail with DeviceTimeException(90000). A
     * missing key or parse error is captured as the failure too.
     */
    private fun validateServerTime(
        requestTime: Instant,
        body: String
    ) = runCatching {
        val response = JSONObject(body)
        val meta = response.getJSONObject("meta")
        val time = meta.getJSONObject("time")
        val responseTime = Instant.parse(time.getString("created"))

        // The bound uses strict greater-than, so a difference of exactly 60,000 ms passes.
        if (Math.abs(responseTime.toEpochMilli() - requestTime.toEpochMilli()) > 60_000) {
            throw DeviceTimeException(Math.abs(responseTime.toEpochMilli() - requestTime.toEpochMilli()))
        }
    }
}
