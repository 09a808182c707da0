/*
 * Keeps an access token in shared preferences and supplies it to Rx request chains.
 * getTokenTransformer runs a request only while an unexpired token is stored. A missing, expired
 * or 403-rejected token becomes a TokenException, which makes the retry fetch a token through
 * getAccessToken and resubscribe. getAccessToken exchanges an auth code for a token, or first
 * tries the stored refresh token when the stored token has expired. It shares one in-flight
 * request under tokenLock, and each token it receives is initialised, persisted and clears the
 * shared slot.
 */
package flipboard.seneca.internal

import android.content.SharedPreferences
import android.net.Uri
import flipboard.a.JsonUtil
import flipboard.b.DeviceInfo
import flipboard.b.ObservableUtil
import flipboard.seneca.Seneca
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.HttpException
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.Observable
import rx.exceptions.CompositeException

internal class TokenMaintainer {

    /**
     * Guards sharedTokenObservable, both in getAccessToken and in the doOnNext callback that
     * clears it.
     */
    private val tokenLock = Any()
    /**
     * Non-null while a token request is in flight, so concurrent callers reuse it instead of
     * starting another.
     */
    private var sharedTokenObservable: Observable<FlipboardToken>? = null

    /**
     * Looked up on every access rather than cached.
     */
    private val preferences: SharedPreferences
        get() = Seneca.context.getSharedPreferences("seneca", 0)

    /**
     * Decoded from JSON on each read, so it reflects the latest persistAccessToken call.
     */
    internal val persistedAccessToken: FlipboardToken?
        get() = preferences.let {
            JsonUtil.fromJson(it.getString(PREF_FLIPBOARD_TOKEN, null), FlipboardToken::class.java)
        }

    internal fun persistAccessToken(flipboardToken: FlipboardToken) {
        preferences.edit().putString(PREF_FLIPBOARD_TOKEN, JsonUtil.toJson(flipboardToken)).apply()
    }


    /**
     * Starting from just(null) defers the token check to subscription time. Because retryWhen
     * resubscribes this whole chain, each retry re-reads the token that getAccessToken has just
     * persisted.
     */
    internal fun <T> getTokenTransformer()= Observable.Transformer<T, T> { source ->
        Observable.just(null)
                .flatMap {
                    val token = persistedAccessToken
                    if (token == null) {
                        // If there is no token, make a new one but don't do the original request.
                        Observable.error<T>(TokenException("No token"))
                    } else if (System.currentTimeMillis() > token.expiresAt) {
                        Observable.error<T>(TokenException("Invalid token"))
                    } else {
                        source.doOnError {
                            // Throwing here turns a 403 into a token failure, so the retry handler
                            // gets a fresh token and reruns source.
                            if (it is HttpException && it.code() == 403) {
                                throw TokenException("No token")
                            }
                        }
                    }
                }
                .retryWhen { errors ->
                    errors.flatMap { error ->
                        var error = error

                        // An exception thrown inside doOnError arrives as a CompositeException
                        // holding both errors. The TokenException is pulled out so it is still
                        // recognised.
                        if (error is CompositeException) {
                            val errorList = error.exceptions
                            val maybeToken = errorList.filterIsInstance<TokenException>().firstOrNull()
                            if (maybeToken != null) {
                                error = maybeToken
                            }
                        }

                        // Each token emitted by getAccessToken triggers a resubscription. Any
                        // other error ends the chain.
                        if (error is TokenException) {
                            getAccessToken()
                                    .doOnNext {
                                        log("Got token for my request")
                                    }
                        } else {
                            Observable.error(error)
                        }
                    }
                }
    }

    fun getAccessToken(): Observable<FlipboardToken> {
        synchronized(tokenLock) {
            if (sharedTokenObservable != null) {
                log("Using shared token request")
                return sharedTokenObservable!!
            }
            log("Starting a new auth request")

            var persisted = persistedAccessToken
            // The auth client does not follow redirects, so the redirect response itself arrives
            // here and its Location header can be read.
            var auth = getAuthApi().getAuthCode(Seneca.clientId, authRedirectUrl, packageName) //step 1 - flipboard server give auth code
                    .map<String> { response ->
                        if (response.code() == STATUS_CODE_REDIRECT) {
                            val location = response.headers().get("Location")
                            if (location != null) {
                                val locationUri = Uri.parse(location)
                                val authCode = locationUri.getQueryParameter("code")
                                if (authCode == null) {
                                    // this clientid was invalid
                                    throw InvalidClientIdException()
                                }
                                return@map authCode
                            }
                        }
                        // Reached for any non-redirect status, or for a redirect without a
                        // Location header.
                        throw RuntimeException("authorization failed. code:" + response.code() + ", message:" + response.message())
                    }
                    .flatMap { s -> getTokenApi().getRefreshTokenByAuthCode(Seneca.clientId,authRedirectUrl, s, DeviceInfo.get(Seneca.context)) } //step 2 - server give refresh token

            // For example, with a stored token whose expiresAt is in the past, the refresh-token
            // call runs first and falls back to the auth-code flow on error. With no stored token,
            // or one that is still valid, only the auth-code flow runs.
            if (persisted != null && System.currentTimeMillis() > persisted.expiresAt) {
                val accessToken = getTokenApi().getAccessTokenByRefreshToken(Seneca.clientId,authRedirectUrl, persisted.refresh_token, DeviceInfo.get(Seneca.context)) //step 3 - get access token by refresh token
                        .onErrorResumeNext(auth)

                auth = accessToken
            }

            // share() lets one upstream subscription serve every caller holding this observable.
            val tokenObservable = ObservableUtil.wrap<FlipboardToken>(auth).doOnNext {
                log("Got token, persisting")
                it.init()
                persistAccessToken(it)
                synchronized(tokenLock) {
                    sharedTokenObservable = null
                }
            }.share()

            // Assigned while tokenLock is still held, so a caller blocked on the lock finds this
            // request.
            sharedTokenObservable = tokenObservable

            return tokenObservable
        }
    }

    /**
     * Builds a new Retrofit instance and client on every call.
     */
    private fun getAuthApi(): AuthApi =
            Retrofit.Builder().run {
                client(httpClient.newBuilder().run {
                    addInterceptor(paramInterceptor)
                    followRedirects(false)
                    build()
                })
                addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                addConverterFactory(JsonConverter())
                baseUrl(baseUrl)
                build()
            }.create(AuthApi::class.java)


    /**
     * Unlike the auth client, this one adds no interceptor and keeps the default redirect
     * handling.
     */
    private fun getTokenApi(): TokenApi =
            Retrofit.Builder().run {
                client(httpClient.newBuilder().run {
                    build()
                })
                addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                addConverterFactory(JsonConverter())
                baseUrl(baseUrl)
                build()
            }.create(TokenApi::class.java)



    /**
     * Marks a failure that the retry handler answers by fetching a new token.
     */
    internal class TokenException(error: String) : RuntimeException(error)

}
