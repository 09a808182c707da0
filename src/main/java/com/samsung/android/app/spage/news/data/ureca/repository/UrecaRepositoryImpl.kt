/*
 * Asks the server, through UrecaService.withdrawLogs, to act on this user's logs and reports the
 * outcome as a LeaveServiceResult. fetchUrecaStatus calls withdrawUserLogs, which runs the request
 * on the IO dispatcher with the fixed name "SamsungNews" and the user id. toUrecaResult then maps
 * the body's result code to PayloadQuery or PageQuery. Any exception along the way is logged and
 * becomes a PageQuery built from its default arguments. The service and system repository are
 * pulled from Koin lazily, on the first request.
 */
package com.samsung.android.app.spage.news.data.ureca.repository

import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.data.api.ureca.UrecaResponse
import com.samsung.android.app.spage.news.data.api.ureca.UrecaResult
import com.samsung.android.app.spage.news.data.api.ureca.UrecaService
import com.samsung.android.app.spage.news.domain.ureca.repository.UrecaRepository
import com.samsung.android.app.spage.newtrofit.ktx.execute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class UrecaRepositoryImpl : UrecaRepository, KoinComponent {

    private val logger by lazy { createLogger() }

    private fun createLogger() = DebugLog("UrecaRepository")

    /**
     * Resolved on first access, so Koin must hold UrecaService and SystemRepository2 by the time
     * fetchUrecaStatus first runs.
     */
    private val apiService by lazy { getKoin().get<UrecaService>() }
    private val systemRepository by lazy { getKoin().get<SystemRepository2>() }

    override suspend fun fetchUrecaStatus(): LeaveServiceResult {

        // PageQuery carries its error description and code into a Failure, and PayloadQuery
        // becomes Success. Both are labelled "URECA".
        return when (val result = withdrawUserLogs()) {
            is UrecaResult.PageQuery -> LeaveServiceResult.Failure(
                result.errorDescription,
                result.errorCode,
                "URECA",
            )

            is UrecaResult.PayloadQuery -> LeaveServiceResult.Success("URECA")
        }

    }

    // A result code of 0 means success; any other code, or a missing one, is reported as an error.
    private fun toUrecaResult(user: UrecaResponse?): UrecaResult {
        // A null body gives a null code, which fails the success check and ends as "Unexpected
        // Error" with a null errorCode.
        val resultCode = user?.resultCode

        if (resultCode == 0) {
            return UrecaResult.PayloadQuery(null)
        }

        // For example, code 20001 yields PageQuery(status = 200, errorCode = 20001,
        // errorDescription = "Service Not Supported").
        val description = when (resultCode) {
            10000 -> "Process Error"
            20000 -> "Service Not Available"
            20001 -> "Service Not Supported"
            20002 -> "Invalid Parameter"
            else -> "Unexpected Error"
        }

        // Status stays 200 for every error built here, including the null-body case.
        return UrecaResult.PageQuery(
            status = 200,
            errorCode = resultCode,
            errorDescription = description,
        )
    }

    private suspend fun withdrawUserLogs(): UrecaResult {
        return withContext(Dispatchers.IO) {
            val result = runCatching {
                val response =
                    apiService.withdrawLogs("SamsungNews", systemRepository.getUserId()).execute()

                Log.i(logger.tag, logger.prefix + LogUtils.indent("get response is ${response.body()}", 0))

                return@runCatching toUrecaResult(response.body())
            }

            // Failures from getUserId, the request or the mapping all land here, and only the
            // throwable's message is logged.
            result.onFailure { throwable ->
                Log.i(logger.tag, logger.prefix + LogUtils.indent("withdrawUserLogs call fail : ${throwable.message}", 0))
            }

            result.getOrDefault(UrecaResult.PageQuery())
        }
    }

}
