/*
 * Gates pop-over use, builds its launch options and reads whether the configuration is in pop-over
 * mode. Each platform call is wrapped in runCatching, so a failure is logged and degrades to false
 * or plain options rather than throwing.
 */
package com.samsung.android.app.spage.common.util.popover

import android.app.ActivityOptions
import android.app.semSetPopOverOptions
import android.content.Context
import android.content.res.semIsPopOver
import android.graphics.Point
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.device.DeviceUtil

/**
 * Created on first use and shared by both failure paths and getLogger.
 */
private val logger: DebugLog by lazy { createLogger() }

object PopOverUtils {
    fun isPopOverEnabled(
        ownerSdkVersion: Int,
        isEnabled: Boolean,
    ): Boolean {
        return runCatching {
            if (ownerSdkVersion < 40101 || DeviceUtil.isNewDexEnabled) {
                // runCatching is inline, so this returns false from isPopOverEnabled directly;
                // e.g. ownerSdkVersion 40100 gives false even when isEnabled is true.
                return false
            }
            isEnabled
        }.getOrDefault(false)
    }

    fun createPopOverOptions(): ActivityOptions {
        val minSize = intArrayOf(360, 360)
        val maxSize = intArrayOf(731, 731)
        // Both entries share the same Point instance
        val offset = Point(0, 0).let { arrayOf(it, it) }
        val animType = intArrayOf(33, 33)
        val options = ActivityOptions.makeBasic()
        runCatching {
            options.semSetPopOverOptions(minSize, maxSize, offset, animType)
        }.onFailure { e ->
            val log = logger
            // The basic options are still returned, just without pop-over sizes.
            log.e("failed to set pop over options - caused by: $e")
        }
        return options
    }

    fun isPopOverMode(context: Context): Boolean =
        runCatching {
            context.resources.configuration.semIsPopOver()
        }.onFailure { e ->
            val log = logger
            log.e("failed to check pop over mode - caused by: $e")
        }.getOrDefault(false)

    fun getLogger(): DebugLog = logger
}

private fun createLogger() = DebugLog().apply { tag = "PopOverOptions" }
