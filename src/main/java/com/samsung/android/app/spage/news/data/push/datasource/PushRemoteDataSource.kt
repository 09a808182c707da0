/*
 * Sends push-device and topic requests to the injected PushApi and turns each outcome into a
 * Tagged result. Each request method logs its argument, awaits the Retrofit call through
 * awaitResult and, except for deleteDevice, passes any HttpErrorResult to convertError.
 * convertError reads the JSON error body with parseErrorBody and acts on its code only when it
 * equals the code that PushErrorCodes.errorCodeMap gives for the HTTP status. Codes 4001 and 4004
 * then become domain exceptions wrapped in ThrowableResult, and everything else stays an
 * HttpErrorResult.
 */
package com.samsung.android.app.spage.news.data.push.datasource

import android.util.Log
import com.google.gson.Gson
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceCreateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceReSyncRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushTokenUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushV2DeviceErrorRsp
import com.samsung.android.app.spage.news.data.api.webserver.model.TopicsUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.push.PushApi
import com.samsung.android.app.spage.news.data.api.webserver.push.PushErrorCodes
import com.samsung.android.app.spage.news.domain.push.exception.PushDeviceAlreadyRegisteredException
import com.samsung.android.app.spage.news.domain.push.exception.PushDeviceNotRegisteredException
import com.samsung.android.app.spage.newtrofit.HttpErrorResult
import com.samsung.android.app.spage.newtrofit.Tagged
import com.samsung.android.app.spage.newtrofit.ThrowableResult
import com.samsung.android.app.spage.newtrofit.awaitResult
import com.samsung.android.app.spage.newtrofit.ktx.awaitResponse
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException

class PushRemoteDataSource : KoinComponent {

    /**
     * Built on first use; its tag and prefix feed every Log call in this class.
     */
    private val logger by lazy { createLogger() }

    /**
     * Resolved through Koin's lazy inject, so the lookup happens on the first request rather than
     * at construction.
     */
    val webService: PushApi by inject()

    private fun createLogger() =
        DebugLog().apply { tag = "PushRemoteDataSource" }

    /**
     * Maps a failed HTTP call to a Tagged result by checking that the server's error code agrees
     * with the HTTP status before turning it into a domain exception.
     */
    fun convertError(result: HttpException): Tagged {
        val err = parseErrorBody(result)
        // Null when the HTTP status has no entry in the map.
        val expectedCode = PushErrorCodes.errorCodeMap[result.code()]
        // A missing or unparsable body gives a null err?.code. That passes this check only when
        // the status is also unmapped, and then the when below falls to its else branch. For
        // example, if the map gives 4001 for a status but the body says 4004, the mismatch keeps
        // the plain HttpErrorResult.
        if (err?.code != expectedCode) {
            Log.e(
                logger.tag,
                logger.getPrefix() + LogUtils2.indent("error code not match ${err?.code}, $expectedCode", 0)
            )
            return HttpErrorResult(result)
        }

        when (err?.code) {
            4001 -> {
                Log.i(
                    logger.tag,
                    logger.getPrefix() + LogUtils2.indent("HTTP_BAD_REQUEST, UUID_ALREADY_EXIST", 0)
                )
                // Lets callers tell an already registered device apart from other HTTP failures.
                return ThrowableResult(PushDeviceAlreadyRegisteredException())
            }

            4004 -> {
                Log.i(
                    logger.tag,
                    logger.getPrefix() + LogUtils2.indent("HTTP_BAD_REQUEST, NOT_FOUND_DEVICE", 0)
                )
                return ThrowableResult(PushDeviceNotRegisteredException())
            }

            else -> {
                Log.e(
                    logger.tag,
                    logger.getPrefix() + LogUtils2.indent("UNKNOWN ERROR CODE  : ${err?.code}", 0)
                )
                return HttpErrorResult(result)
            }
        }
    }

    /**
     * Returns null when there is no response, no error body, or Gson fails to parse it, because
     * runCatching swallows the parse exception.
     */
    fun parseErrorBody(result: HttpException): PushV2DeviceErrorRsp? =
        result.response()?.errorBody()?.charStream()?.let {
            runCatching {
                Gson().fromJson(it, PushV2DeviceErrorRsp::class.java)
            }.getOrNull()
        }

    suspend fun createDevice(request: PushDeviceCreateRequest): Tagged {
        Log.d(logger.tag, logger.getPrefix() + LogUtils2.indent("createDevice called : $request", 0))
        // For an HttpErrorResult, its value is the HttpException that convertError inspects.
        // Success and other failures pass through unchanged.
        return awaitResult { webService.createDevice(request).awaitResponse() }.let {
            if (it is HttpErrorResult) convertError(it.value) else it
        }
    }

    suspend fun deleteDevice(uuid: String): Tagged {
        Log.d(logger.tag, logger.getPrefix() + LogUtils2.indent("deleteDevice called : $uuid", 0))
        // The result is returned as awaitResult gives it, so HTTP errors here are never mapped to
        // push-device exceptions.
        return awaitResult { webService.deleteDevice(uuid).awaitResponse() }
    }

    suspend fun reSyncDevice(request: PushDeviceReSyncRequest): Tagged {
        Log.d(logger.tag, logger.getPrefix() + LogUtils2.indent("reSyncDeviceInfo called : $request", 0))
        return awaitResult { webService.resyncDevice(request).awaitResponse() }.let {
            if (it is HttpErrorResult) convertError(it.value) else it
        }
    }

    suspend fun subscribeTopics(request: TopicsUpdateRequest): Tagged {
        Log.d(logger.tag, logger.getPrefix() + LogUtils2.indent("subscribeTopics called : $request", 0))
        return awaitResult { webService.subscribeTopics(request).awaitResponse() }.let {
            if (it is HttpErrorResult) convertError(it.value) else it
        }
    }

    suspend fun unsubscribeTopics(request: TopicsUpdateRequest): Tagged {
        Log.d(logger.tag, logger.getPrefix() + LogUtils2.indent("unsubscribeTopics called : $request", 0))
        return awaitResult { webService.unsubscribeTopics(request).awaitResponse() }.let {
            if (it is HttpErrorResult) convertError(it.value) else it
        }
    }

    suspend fun updateDevice(request: PushDeviceUpdateRequest): Tagged {
        Log.d(logger.tag, logger.getPrefix() + LogUtils2.indent("updateDevice called : $request", 0))
        return awaitResult { webService.updateDevice(request).awaitResponse() }.let {
            if (it is HttpErrorResult) convertError(it.value) else it
        }
    }

    /**
     * Uses the same mapping as the other calls, so an unknown device can surface as
     * PushDeviceNotRegisteredException.
     */
    suspend fun updateToken(request: PushTokenUpdateRequest): Tagged {
        Log.d(logger.tag, logger.getPrefix() + LogUtils2.indent("updateToken called : $request", 0))
        return awaitResult { webService.updateToken(request).awaitResponse() }.let {
            if (it is HttpErrorResult) convertError(it.value) else it
        }
    }
}
