/*
 * Builds an update-check URL from the device's MCC, MNC and sales code plus the app version code,
 * fetches it over HTTP on a background coroutine, and turns the XML reply into a
 * GalaxyAppsUpdateData. queryUpdateVersionAsync drives the flow: it builds a client, executes the
 * request, and hands the body text to parseUpdateResponse. parseUpdateResponse walks the start
 * tags and passes each one to parseXmlElement, which fills resultCode and versionCode. Failures
 * are not thrown to the caller but recorded in resultCode, so the Deferred completes with a data
 * object.
 */
package com.samsung.android.app.spage.news.ui.appupdate

import android.net.ParseException
import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import java.io.IOException
import java.io.StringReader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class GalaxyAppsVersionChecker(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : KoinComponent {
    private val job: Job = Job()
    /**
     * Every query coroutine runs under this one Job on the given dispatcher, IO by default, so the
     * blocking execute() call stays off the caller's thread.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcher + job)

    val logger: DebugLog by lazy { createLogger() }

    private val systemRepository: SystemRepository2 by inject()

    private val appInfoRepository: AppInfoProvider by inject()

    private fun createLogger(): DebugLog {
        return DebugLog("GalaxyAppsVersionChecker")
    }

    /**
     * A new client is built for each query; a connect or read timeout throws an IOException, which
     * queryUpdateVersionAsync records as ServerError.
     */
    fun buildHttpClient(): OkHttpClient {
        // Both timeouts are 10 seconds
        return OkHttpClient.Builder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * The carrier and version values are read again on every call. Because this is the default
     * argument of queryUpdateVersionAsync, it runs on the caller's thread before the coroutine
     * starts.
     */
    fun buildRequestUrl(): String {
        val url =
            GalaxyAppsVersionCheckApiSpec.buildUpdateCheckUri(
                systemRepository.getMcc(),
                systemRepository.getMnc(),
                systemRepository.getSalesCode(),
                appInfoRepository.getAppVersionCode(),
            )

        return url.toString()
    }

    fun parseUpdateResponse(xmlString: String?): GalaxyAppsVersionCheckApiSpec.GalaxyAppsUpdateData {
        // The result starts from defaults and only fields whose tags appear are overwritten, so a
        // reply without a resultCode tag keeps the default code.
        val updateData = GalaxyAppsVersionCheckApiSpec.GalaxyAppsUpdateData()
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            parser.setInput(StringReader(xmlString))
            var eventType = parser.eventType
            var prevKey: String? = null
            // Only START_TAG events are acted on, and tags are matched by name at any nesting
            // depth; text, end tags and other events are skipped by next().
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        prevKey = parser.name
                        // parseXmlElement may consume the element's text with nextText, which
                        // leaves the parser on the END_TAG; the next() call below then moves past
                        // it.
                        parseXmlElement(prevKey, updateData, parser)
                    }
                }
                eventType = parser.next()
            }
        } catch (e: XmlPullParserException) {
            Log.e(
                logger.tag,
                logger.prefix +
                    LogUtils2.format("$e handleResponse XmlPullParserException ${DebugLog.maskValue(xmlString)}", 0),
            )
            // Malformed XML counts as no matching application rather than a server error, and
            // fields already set before the error are kept.
            updateData.resultCode = AppUpdateResult.NoMatchingApplication
        } catch (e: IOException) {
            Log.e(
                logger.tag,
                logger.prefix + LogUtils2.format("$e handleResponse IOException ${DebugLog.maskValue(xmlString)}", 0),
            )
            // The ServerError keeps the exception, so the caller can tell an I/O failure apart
            // from a bad reply.
            updateData.resultCode = AppUpdateResult.ServerError(e)
        }

        Log.i(logger.tag, logger.prefix + LogUtils2.format("handleResponse : $updateData", 0))
        return updateData
    }

    fun parseXmlElement(
        elementName: String,
        data: GalaxyAppsVersionCheckApiSpec.GalaxyAppsUpdateData,
        parser: XmlPullParser,
    ) {
        // Tag names are compared case-insensitively. For example, text "2" becomes fromCode(2),
        // while text "abc" throws NumberFormatException and yields NoMatchingApplication.
        if (elementName.equals("resultCode", ignoreCase = true)) {
            try {
                data.resultCode = AppUpdateResult.fromCode(Integer.parseInt(parser.nextText()))
            } catch (e: ParseException) {
                Log.e(logger.tag, logger.prefix + LogUtils2.format("parse error", 0))
                data.resultCode = AppUpdateResult.NoMatchingApplication
            } catch (e: NumberFormatException) {
                Log.e(logger.tag, logger.prefix + LogUtils2.format("parse error", 0))
                data.resultCode = AppUpdateResult.NoMatchingApplication
            }
        } else if (elementName.equals("versionCode", ignoreCase = true)) {
            try {
                // Bad versionCode text leaves versionCode at its default and overwrites any
                // resultCode already read with NoMatchingApplication. A resultCode tag that comes
                // later would replace that again.
                data.versionCode = Integer.parseInt(parser.nextText())
            } catch (e: ParseException) {
                Log.e(logger.tag, logger.prefix + LogUtils2.format("parse error", 0))
                data.resultCode = AppUpdateResult.NoMatchingApplication
            } catch (e: NumberFormatException) {
                Log.e(logger.tag, logger.prefix + LogUtils2.format("parse error", 0))
                data.resultCode = AppUpdateResult.NoMatchingApplication
            }
        }
    }

    fun queryUpdateVersionAsync(
        requestUrl: String = buildRequestUrl(),
    ): Deferred<GalaxyAppsVersionCheckApiSpec.GalaxyAppsUpdateData> {
        return scope.async {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("queryUpdateVersionAsync", 0))
            var updateData = GalaxyAppsVersionCheckApiSpec.GalaxyAppsUpdateData()
            val url = requestUrl
            Log.i(logger.tag, logger.prefix + LogUtils2.format(DebugLog.maskValue(url).toString(), 0))
            try {
                val httpClient = buildHttpClient()

                val request =
                    Request.Builder()
                        .url(url)
                        .build()

                // The body is parsed whatever the HTTP status, and a null body reaches
                // parseUpdateResponse as null.
                val response = httpClient.newCall(request).execute()
                val responseBody = response.body
                updateData = parseUpdateResponse(responseBody?.string())
            } catch (e: Throwable) {
                Log.e(logger.tag, logger.prefix + LogUtils2.format("handleResponse failed ${e.message}", 0))
                updateData.resultCode = AppUpdateResult.ServerError(e)
            }
            updateData
        }
    }
}
