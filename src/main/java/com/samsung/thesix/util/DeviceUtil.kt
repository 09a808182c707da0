/*
 * Answers device questions: tablet form factor, desktop mode, foldable support, the display type
 * of a configuration, multi-window and orientation. isTablet caches its system-property lookup
 * after the first call; the other checks are computed on every call. Platform-specific values are
 * read through reflection or runCatching. The handled failures there return false.
 */
package com.samsung.thesix.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.semDisplayDeviceType
import android.os.SemSystemProperties
import android.text.TextUtils
import android.util.Log
import com.samsung.android.app.spage.common.util.FloatingFeatures

object DeviceUtil {
    /**
     * Cached result of isTablet, meaningful only once initialized is true.
     */
    private var tablet = false
    private var initialized = false

    @JvmStatic
    fun isTablet(): Boolean {
        if (!initialized) {
            val prop = SemSystemProperties.get("ro.build.characteristics")
            // True only when the build characteristics property is non-empty and contains
            // "tablet".
            tablet = !TextUtils.isEmpty(prop) && prop.contains("tablet")
            initialized = true
            Log.d("DeviceUtil", "is Tablet? $tablet")
        }

        return tablet
    }

    fun isDexEnabled(context: Context): Boolean {
        val configuration = context.resources.configuration
        return try {
            val cls = configuration.javaClass
            // Compares the static enabled constant with this configuration's current mode value.
            // Desktop mode counts as on only when the two are equal.
            val fieldEnabledValue = cls.getField("SEM_DESKTOP_MODE_ENABLED").getInt(cls)
            val fieldDesktopModeValue = cls.getField("semDesktopModeEnabled").getInt(configuration)
            fieldEnabledValue == fieldDesktopModeValue
        } catch (e: NoSuchFieldException) {
            Log.w("DeviceUtil", "Dex not supported")
            false
        } catch (e: IllegalAccessException) {
            Log.e("DeviceUtil", e.toString())
            false
        } catch (e: IllegalArgumentException) {
            Log.e("DeviceUtil", e.toString())
            false
        }
    }

    fun isFoldable(): Boolean {
        return FloatingFeatures.isWmControlsSwitchSupported()
    }

    fun isMainDisplay(config: Configuration?): Boolean {
        return if (FloatingFeatures.isWmControlsSwitchSupported() && config != null) {
            runCatching {
                // True only when the device type reads 0. If reading it throws, the failure is
                // logged and false is returned.
                config.semDisplayDeviceType == 0
            }.getOrElse {
                Log.d("DeviceUtil", "fail to get display device type $it")
                false
            }
        } else false
    }

    fun isInMultiWindow(context: Context): Boolean =
        if (context is Activity) context.isInMultiWindowMode else false

    fun isPortrait(configuration: Configuration): Boolean{
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }
}
