/*
 * Serves weather news to outside callers as a content provider, choosing a weather client by the
 * referrer the caller passes. onCreate clears the context cache and starts Koin; Koin has to be
 * running before a client is first used, because WeatherNewsClient gets its repositories through
 * Koin injection. call() answers support-status questions, and query() turns a matched URI into a
 * cursor from the chosen client. Suspend client work runs inside runBlocking, so each request
 * holds its calling thread until the client returns.
 */
package com.samsung.android.app.spage.news.newsprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.startup.AppInitializer
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.context.clearCache
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.news.newsprovider.client.BaseWeatherClient
import com.samsung.android.app.spage.news.newsprovider.client.WeatherNewsClient
import com.samsung.android.app.spage.news.newsprovider.client.WeatherWidgetClient
import com.samsung.android.app.spage.news.newsprovider.constant.NewsUriMatcher
import kotlinx.coroutines.runBlocking

class NewsProvider : ContentProvider() {

    private val logger by lazy { DebugLog().apply { tag = "NewsProvider" } }
    /**
     * Both clients are lazy, so a client is built only when a referrer first selects it, which is
     * after onCreate has started Koin.
     */
    private val weatherAppClient: BaseWeatherClient by lazy { WeatherNewsClient() }
    private val widgetClient: BaseWeatherClient by lazy { WeatherWidgetClient() }

    override fun onCreate(): Boolean {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onCreate", 0))

        context?.clearCache()
        initKoin()

        return true
    }

    /**
     * When context is null, Koin is not started. AndroidX Startup's initializeComponent caches the
     * result, so a second call does not rerun the initializer.
     */
    private fun initKoin() {
        // Initializes Koin through AndroidX Startup.
        context?.let { context ->
            AppInitializer.getInstance(context).initializeComponent(KoinInitializer::class.java)
        }
    }

    /**
     * A referrer that getClient does not recognise throws IllegalStateException to the caller.
     * Method names not listed here fall through to ContentProvider.call, which returns null by
     * default.
     */
    override fun call(method: String, referrer: String?, extras: Bundle?): Bundle? {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("method : $method, referrer : $referrer", 0))

        return when (method) {
            "is_support_weather_news" -> {
                // This reads the same status code as "support_status" but reduces it to a boolean,
                // so codes 1, 2 and any other nonzero code all become false.
                runBlocking {
                    Bundle().apply {
                        // Status 0 means the news is supported.
                        putBoolean("is_support_weather_news", resolveSupportStatus(referrer) == 0)
                    }
                }
            }
            "support_status" -> {
                runBlocking {
                    Bundle().apply {
                        putInt("support_status", resolveSupportStatus(referrer))
                    }
                }
            }
            "is_support",
            "is_ready",
            -> {
                // These two methods need no client or referrer and always answer false, with the
                // method name as the bundle key.
                Bundle().apply {
                    putBoolean(method, false)
                }
            }
            else -> super.call(method, referrer, extras)
        }
    }

    /**
     * Codes 1 and 2 both report the type "news", even though query serves only code 2.
     */
    override fun getType(uri: Uri): String {
        return when (NewsUriMatcher.matcher.match(uri)) {
            1,
            2,
            -> {
                "news"
            }
            else -> throw UnsupportedOperationException("Unsupported uri : $uri")
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("query $uri", 0))

        // Here the referrer comes from the URI's query string, not from a call() argument, so a
        // query without it fails in getClient.
        val referrer = uri.getQueryParameter("referrer")
        val matchedCode = NewsUriMatcher.matcher.match(uri)

        return when (matchedCode) {
            // Code 1 always throws, so only code 2 reaches a client.
            1 -> throw IllegalStateException("WEATHER_WIDGET_NOT_SUPPORT_MODEL")
            2 -> {
                runBlocking {
                    getClient(referrer).queryNews(uri)
                }
            }
            else -> {
                throw UnsupportedOperationException("Unsupported uri : $uri")
            }
        }
    }

    /**
     * Only the WeatherApp and WeatherWidget source values map to a client; null or any other
     * string throws.
     */
    private fun getClient(referrer: String?): BaseWeatherClient {
        return when (referrer) {
            DeeplinkSource.WeatherApp.value -> weatherAppClient
            DeeplinkSource.WeatherWidget.value -> widgetClient
            else -> throw IllegalStateException("UNKNOWN_REFERRER ($referrer)")
        }
    }

    private suspend fun resolveSupportStatus(referrer: String?): Int {
        return getClient(referrer).fetchSupportStatusCode()
    }

    /**
     * Writes are no-ops: insert returns null, and update and delete report zero affected rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
