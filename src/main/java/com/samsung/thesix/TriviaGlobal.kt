/*
 * Holds process-wide trivia state in one object: server URL, account, game data, encryption key
 * and a stack of Android contexts. init must run first, because it pushes the first context and
 * creates the storage that updateServerUrl, the user-info methods and the storage accessors all
 * use; before that they hit an uninitialized lateinit property. The account is read from and
 * written to storage as encrypted JSON, and it is cleared whenever the resolved server URL differs
 * from the stored one.
 */
package com.samsung.thesix

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.thesix.gamedata.GameInfo
import com.samsung.thesix.util.AnalyticsUtil
import java.util.NoSuchElementException

object TriviaGlobal {

    private const val TAG = "NCD.Trivia.TriviaGlobal"

    private var useStaging: Boolean = false
    var serverUrl: String = "https://api-prod.trivia.example"
        private set

     var analyticsEnabled: Boolean = false

     var ready: Boolean = false

    // Stack of contexts, most recent first
    private val contextStack = ArrayDeque<Context>()

     var accountInfo = AccountInfo()
        private set

     val gameData = GameInfo()

    var encryptionKey: String = ""

    private lateinit var triviaStorage: TriviaStorage

    // Context stack management
    fun getCurrentContext(): Context? {
        return try {
            // first() throws on an empty deque, so an empty stack yields null.
            contextStack.first()
        } catch (e: NoSuchElementException) {
            null
        }
    }

    fun updateContextStack(context: Context?) {

        // A null context pops the newest entry and does nothing on an empty stack; a non-null
        // context is pushed on top.
        if ( (context == null) && contextStack.isNotEmpty() ) {
            contextStack.removeFirst()
        }

        if (context != null) {
            contextStack.addFirst(context)
        }
    }

    fun updateServerUrl() {
        // The local server's trivia service when spage.server.url is set (README), as NewsApiConfig's base URL.
        serverUrl = LocalServerSetting.resolve(if (useStaging) {
            "https://api-stage.trivia.example"
        } else {
            "https://api-prod.trivia.example"
        }, "trivia")

        // Stored user info belongs to the previous server, so it is dropped
        if (triviaStorage.getPlainValue("server_url") != serverUrl) {
            // On first run the stored value is null, which also differs, so the account is cleared
            // and the URL recorded.
            clearUserInfo()
            triviaStorage.putPlainValue("server_url", serverUrl)
        }
    }

    fun clearUserInfo(): Boolean {

        // With no context on the stack nothing is cleared and false is returned; the context
        // pushed by init lets the call from updateServerUrl proceed.
        getCurrentContext() ?: return false

        // Remove user info
        triviaStorage.putSecureValue("user-info-key", "")

        accountInfo = AccountInfo()

        return true
    }

    // User storage
    fun loadUserInfo(): Result<Boolean> {

        return try {
            // No stored value counts as success(false); any exception, parsing included, becomes a
            // failure result instead of propagating.
            val userJson = triviaStorage.getSecureValue("user-info-key") ?: return Result.success(false)

            val success = accountInfo.parseJson(userJson)

            Result.success(success)

        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    fun saveUserInfo(): Unit {

        val userJson = accountInfo.toJsonString()

        triviaStorage.putSecureValue("user-info-key", userJson)
    }

    // Application bootstrapping
    fun init(c: Context) {

        updateContextStack(c)
        triviaStorage = TriviaStorage(c)

        updateServerUrl()

        Log.d(TAG, "* Trivia Server: " + serverUrl)
    }

    fun getStorageValue(key: String): String? {
        return triviaStorage.getPlainValue(key)
    }

    fun putStorageValue(key: String, value: String) {
        triviaStorage.putPlainValue(key, value)
    }

    fun setupAnalytics() {
        val userId = accountInfo.userId

        // The Application is taken from the top context directly or through its Activity; any
        // other context, or an empty stack, skips analytics setup.
        var application: Application? = null
        val currentContext = getCurrentContext()
        if(currentContext is Application) {
            application = currentContext as? Application
        }
        if(application == null) {
            application = (currentContext as? Activity)?.application
        }

        if(application == null) {
            Log.d(TAG, "setupAnalytics -- User UUID not yet available or context isn't an activity")
            return
        }

        if(!userId.isBlank()) {
            AnalyticsUtil.init(application = application, key = userId)
        } else {
            AnalyticsUtil.init(application = application)
        }
        AnalyticsUtil.trackAppStart()
    }

    fun reset() {
        // Pops the newest context and clears the session id, which makes TriviaDataManager skip
        // the results fetch after results are sent.
        updateContextStack(null)
        gameData.sessionId = ""
    }

    fun recreateActivity() {
        if (getCurrentContext() != null && getCurrentContext() is Activity) {
            (getCurrentContext() as Activity).recreate()
        }
    }
}
