/*
 * Sends analytics logs straight to the SA log endpoint over HTTP. A caller hands a mutable
 * key-value map to postLogs, or to postLogsAsync to run it on an IO coroutine. The map gets a
 * millisecond ts and device and configuration fields, is flattened into one delimited string,
 * encoded with LogEncoding.UIX and posted with a hash built from the tracking id, a
 * minute-precision date and a salt key. The Retrofit API is built lazily on first post, and the
 * response code is only logged, never returned.
 */
package com.samsung.android.app.spage.news.common.analytics.sa.rest

import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.diagmonsa.DiagMonSaHelper
import com.samsung.android.app.spage.news.common.analytics.diagmonsa.DiagMonSdkNativeHelper
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.applyDefaults
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.newtrofit.internal.debug.NewsHttpLogger
import com.samsung.android.app.spage.common.util.HashUtils
import com.samsung.context.sdk.samsunganalytics.internal.device.DeviceInfo
import com.samsung.context.sdk.samsunganalytics.internal.sender.LogEncoding
import com.samsung.context.sdk.samsunganalytics.internal.sender.LogPayload
import com.samsung.context.sdk.samsunganalytics.internal.util.InternalUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import java.text.SimpleDateFormat
import java.util.Date

object SARestLogger {
    private val logger by lazy(LazyThreadSafetyMode.NONE) {
        DebugLog().apply {
            tag = "SARestApiLogger"
            prefix = "Logging > Rest >"
        }
    }

    /**
     * Builds the service on the application context. The Retrofit base URL goes through
     * LocalServerSetting, and the config adds an HTTP logger and the Content-Encoding header
     * before its defaults. This runs once, through the lazy api below.
     */
    private fun createApi(): SARestApi {
        val context = AppContextHolder.appContext
        val retrofit =
            Retrofit.Builder().apply {
                baseUrl(LocalServerSetting.resolve("https://sa-logs.example/", "sa-logs/"))
                addConverters()
            }.build()

        val config =
            ApiConfig().apply {
                addLogger(NewsHttpLogger())
                // header provider for Content-Encoding: text
                addHeader(ContentEncodingHeaderProvider)
                applyDefaults()
            }

        return retrofit.createService(SARestApi::class.java, context, config)
    }

    /**
     * The default lazy mode is synchronized, so concurrent first posts from postLogsAsync build
     * the service only once.
     */
    private val api by lazy { createApi() }

    /**
     * Flattens the map one level deep with the analytics SDK helper; postLogs encodes this string
     * as the payload.
     */
    internal fun toDelimiterString(
        data: Map<String, String>,
    ): String =
        InternalUtils.mapToString(
            data,
            InternalUtils.DepthMode.ONE_DEPTH,
        )

    /**
     * This scope is never cancelled, and each postLogsAsync call launches its own coroutine, so
     * concurrent posts can complete in any order.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Returns at once; postLogs then reads and mutates this same map on an IO thread.
     */
    fun postLogsAsync(logs: MutableMap<String, String>) {
        scope.launch {
            postLogs(logs)
        }
    }

    /**
     * Blocks on the network call through execute(), so it belongs off the main thread. Any
     * exception inside, from device lookup, hashing or the request, is caught and logged rather
     * than thrown. The caller's map is changed in place.
     */
    fun postLogs(logs: MutableMap<String, String>) {
        runCatching {
            // The same instant is written into the log map as ts and passed to LogPayload.
            val timeInMillis = System.currentTimeMillis()

            // time stamp
            logs["ts"] = timeInMillis.toString()

            // date
            val saRequestDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm").format(Date())

            // Its abbrev is sent as the type query parameter, so the endpoint learns which
            // encoding the body uses.
            val compressionHelper = LogEncoding.UIX

            val processedData = addDeviceInfo(logs)

            // The ts query parameter is the minute-precision date string, not the millisecond
            // value inside the body. The same date string also feeds the hash, so both must come
            // from this one saRequestDate.
            val postLogResponse =
                LogPayload(
                    timeInMillis,
                    toDelimiterString(processedData),
                    compressionHelper,
                ).let { compressedData ->
                    val hashKey =
                        HashUtils.sha256("YOUR_SA_TRACKING_ID" + saRequestDate + String(DiagMonSdkNativeHelper.getSALTKey()))
                    api.postLogs(
                        timeStamp = saRequestDate,
                        type = compressionHelper.abbrev,
                        trackingId = "YOUR_SA_TRACKING_ID",
                        hash = hashKey,
                        body = compressedData.data,
                    )
                }.execute()
                    .body()

            // A missing body or missing rc logs nothing. Code 1000 is logged as a success together
            // with the sent fields, and every other code is logged as a failure.
            postLogResponse?.let { response ->
                response.rc?.let { rc ->
                    when (rc) {
                        "1000" -> {
                            logger.d {
                                "post() success $rc // ${DebugLog.toLogString(processedData)}"
                            }
                        }

                        "1202" -> {
                            logger.e {
                                "post() failed / $rc"
                            }
                        }

                        else -> {
                            logger.e {
                                "post() failed / $rc"
                            }
                        }
                    }
                }
            }
        }.onFailure { e ->
            logger.e {
                "post() failed / e:${e.message}"
            }
        }
    }

    /**
     * Mutates and returns the same map instance. The fixed fields are written after the caller's,
     * so any caller value for et, la, dm, auid, do, uv, at, fv or tid is overwritten. For example,
     * t=pv with pn=home becomes t=ev with en=home; if pn is absent, en becomes the text null from
     * toString on a null value.
     */
    private fun addDeviceInfo(rawData: MutableMap<String, String>): MutableMap<String, String> {
        val deviceInfo =
            DeviceInfo.get(AppContextHolder.appContext)
        val configuration =
            DiagMonSaHelper.resolveConfiguration()

        rawData.apply {
            put("et", "1")
            // page views are sent as events
            if (this["t"] == "pv") {
                put("t", "ev")
                put("en", this["pn"].toString())
            }
            put("la", deviceInfo.language) // locale
            put("dm", deviceInfo.model) // device model
            put("auid", configuration.deviceId) // AUID
            put("do", deviceInfo.osVersion) // OS
            put("uv", configuration.version)
            put("at", configuration.auidType) // auid type
            put("fv", deviceInfo.firmwareVersion)
            put("tid", configuration.trackingId) // trackingId
        }

        return rawData
    }
}
