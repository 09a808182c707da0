/*
 * Stores error entries through an ErrorLogDao fetched from Koin on first use and reads them back
 * for dumps and time-window queries. logError launches the insert and then arrange on the IO
 * dispatcher in a new scope. It returns before the row is written, and callers cannot wait for it.
 * The dump and query methods run their DAO calls on the calling thread.
 */
package com.samsung.android.app.spage.common.util.debug

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.indent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools
import java.io.PrintWriter

object ErrorLogger : KoinComponent {
    @get:JvmName("lazyDao")
    private val dao by lazy(KoinPlatformTools.defaultLazyMode()) { get<ErrorLogDao>() }

    fun getDao(): ErrorLogDao = dao

    fun dumpErrorLogs(writer: PrintWriter) {
        StringBuilder().apply {
            appendLine("LogDumpProvider --- NewsErrorLog \n")

            // Writes the entries returned by getLatest(100), each as ErrorLog.toString plus a
            // space and newline, then prints the whole block in one call.
            getDao().getLatest(100).forEach { errorLog ->
                append("$errorLog \n")
            }
        }.also { writer.println(it.toString()) }
    }

    fun logError(
        tag: String,
        errorCode: String,
        message: String,
        extra: String = "",
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            getDao().insert(
                ErrorLog(
                    tag = tag,
                    errorCode = errorCode,
                    message = message,
                    extra = extra,
                ),
            )
            // arrange runs after insert in the same coroutine, so it always sees the new row.
            getDao().arrange()
        }
    }

    fun getErrorLogsForMinutes(
        tag: String,
        minutes: Int,
    ): List<ErrorLog> =
        getDao()
            .queryWithinDuration(
                tag,
                "-$minutes minute",
            ).also {
                it.forEach { errorLog ->
                    val logger = DebugLog("ErrorLog")
                    Log.d(logger.tag, logger.prefix + "getErrorLogDuration[$minutes] $errorLog".indent(0))
                }
            }
}
