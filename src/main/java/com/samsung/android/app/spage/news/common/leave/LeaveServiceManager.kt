/*
 * Coordinates leaving the service: each registered LeaveHandler finishes its own leave work, then
 * the listener list is emptied and, if asked, the app's data is wiped. leaveService holds a mutex
 * so leave runs never overlap, and it returns either the first listener failure or a success.
 * Wiping first deletes the data directory tree, then launches a package clear command.
 */
package com.samsung.android.app.spage.news.common.leave

import android.content.Context
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object LeaveServiceManager {

    private val logger by lazy(LazyThreadSafetyMode.NONE) { createLogger() }

    private fun createLogger(): DebugLog = DebugLog().apply {
        tag = "LeaveServiceManager"
    }

    /**
     * Filled by addListener and emptied only by release, which leaveService calls after every
     * listener has succeeded.
     */
    private val listeners: MutableList<LeaveHandler> = mutableListOf()

    private val mutex: Mutex = Mutex()

    init {
        logger.i("init")
    }

    fun addListener(leaveServiceListener: LeaveHandler) {
        listeners.add(leaveServiceListener)
    }

    fun clearAppData(context: Context) {
        logger.i("clearAppData")
        // Only a failure to launch the command is caught and logged; the process is not awaited,
        // so its outcome is unknown here.
        runCatching {
            Runtime.getRuntime().exec("pm clear ${context.applicationContext.packageName}")
        }.onFailure {
            logger.i("clearAppData failed ${it.message}")
        }
    }

    fun deleteAppDataDirectory(context: Context = AppContextHolder.appContext) {
        logger.i("deleteAppDataDirectory")
        runCatching {
            context.dataDir?.let {
                if (it.isDirectory) {
                    deleteDirectory(it)
                }
            }
        }.onFailure {
            logger.i("deleteAppDataDirectory failed ${it.message}")
        }
    }

    fun resetAppData(context: Context) {
        deleteAppDataDirectory()
        clearAppData(context)
    }

    /**
     * Deletes depth first, stopping at the first entry that cannot be removed and returning false
     * with the rest left in place. A plain file is simply deleted, and null gives false.
     */
    fun deleteDirectory(dir: File?): Boolean {
        if (dir == null) return false
        if (dir.isDirectory) {
            val files = dir.list()
            files?.forEach {
                if (it == null) return@forEach
                val success = deleteDirectory(File(dir, it))
                if (!success) {
                    logger.i("deleteDir failed dir : $it")
                    return false
                }
            }
        }
        return dir.delete()
    }

    suspend fun leaveService(
        scope: CoroutineScope,
        clearData: Boolean,
        context: Context = AppContextHolder.appContext,
    ) = scope.async {
        mutex.withLock {
            logger.i("leaveService")
            // All listeners run concurrently, but results are checked in registration order. The
            // first failure in that order is returned, so release is skipped and the listeners
            // stay registered.
            listeners.map {
                async {
                    it.awaitLeave()
                }
            }.forEach { deferred ->
                deferred.await().also {
                    logger.i("leaveService leaveServiceResult:$it")
                }.takeIf { it is LeaveServiceResult.Failure }?.also {
                    logger.i("leave service fail ${it.name} ${it.message}")
                    return@async it
                }
            }

            release()

            if (clearData) {
                // Waits 2000 ms after release before the data is wiped.
                delay(2000L)
                resetAppData(context)
            }

            return@async LeaveServiceResult.Success(message = "LeaveService")
        }
    }.await()

    fun release() {
        logger.i("release")
        listeners.clear()
    }
}
