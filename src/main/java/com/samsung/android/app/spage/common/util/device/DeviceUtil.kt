/*
 * Answers device, display and window-mode questions from one object. Most answers come from system
 * settings read through AppContextHolder's app context, framework resources, system properties, or
 * FloatingFeatures checks. Most members recompute on every call; only the logger, isDebugEnabled
 * and the tablet answer kept in tabletChecked and isTablet are cached. Several display checks
 * first require FloatingFeatures.isWmControlsSwitchSupported(). Reads of semDisplayDeviceType sit
 * inside runCatching, so a missing platform field yields false instead of crashing.
 * isWinnerMultiWindow feeds isWinnerMultiWindowSub, which finishIfWinnerMultiWindowSub uses to
 * close the activity's affinity.
 */
package com.samsung.android.app.spage.common.util.device

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.semDisplayDeviceType
import android.content.res.Resources
import android.os.Build
import android.os.SemSystemProperties
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import com.samsung.android.app.SemMultiWindowManager
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.FloatingFeatures
import com.samsung.android.app.spage.common.util.FocusModeHelper
import com.samsung.android.app.spage.common.util.debug.DebugLog
import java.util.Optional

object DeviceUtil {
    /**
     * Created on first use; LazyThreadSafetyMode.NONE takes no lock while initializing.
     */
    private val logger: DebugLog by lazy(LazyThreadSafetyMode.NONE) {
        DebugLog().apply {
            tag = "DeviceUtil"
        }
    }

    /**
     * Cache flag for checkTablet: while false, the next checkTablet call re-reads the system
     * property and overwrites isTablet.
     */
    var tabletChecked = false
    var isTablet = false

    /**
     * Evaluated once per process and then reused, so later changes to the feature are not seen.
     */
    val isDebugEnabled: Boolean by lazy {
        FloatingFeatures.isHalfFoldedSupported()
    }

    val isNewDexEnabled: Boolean
        get() {
            // Only the string "1" counts as on; a missing setting (null) or a non-numeric value
            // gives false through toIntOrNull.
            val isNewDexOn =  Settings.System.getString(AppContextHolder.appContext.contentResolver, "new_dex")
            return isNewDexOn?.toIntOrNull() == 1
        }

    val isAnyScreenRunning: Boolean get() = 1 == Settings.System.getInt(AppContextHolder.appContext.contentResolver, "any_screen_running", 0)

    val isAnyScreenEnabled: Boolean get() {
        return 1 == Settings.System.getInt(AppContextHolder.appContext.contentResolver, "any_screen_enabled", 0)
    }

    /**
     * The default here is 1, unlike the neighbouring settings, so an unset value counts as on.
     */
    val isOneHandedOpWakeup: Boolean get() = 1 == Settings.System.getInt(AppContextHolder.appContext.contentResolver, "one_handed_op_wakeup_type", 1)

    /**
     * Both settings must be 1; for example, any_screen_enabled=1 with one_handed_op_wakeup_type
     * unset is active, because the wakeup default is 1.
     */
    val isAnyScreenActive: Boolean get() = isAnyScreenEnabled && isOneHandedOpWakeup


    val isGestureNavigationEnabled: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && navigationBarMode > 1

    // Framework navigation bar interaction mode, looked up by its resource name
    val navigationBarMode: Int
        get() = AppContextHolder.appContext.run {
            // If the name does not resolve, getIdentifier returns 0, and getInteger then throws
            // Resources.NotFoundException.
            resources.getInteger(
                resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
            )
        }

    /**
     * Kotlin's infix `and` binds tighter than `==`, so the mask is applied first; for example,
     * uiMode 0x21 and 0x30 gives 0x20, which equals UI_MODE_NIGHT_YES, so the result is true.
     */
    fun isNightModeFlag(value: Int) = value and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * A null context makes the Optional empty, so the result is false.
     */
    fun isNightModeContext(context: Context?): Boolean {
        return Optional.ofNullable(context)
            .map { it.resources }
            .map { it.configuration }
            .filter { isNightModeFlag(it.uiMode) }
            .isPresent
    }

    val isLockTaskMode: Boolean get() {
        val activityManager = AppContextHolder.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.lockTaskModeState == ActivityManager.LOCK_TASK_MODE_PINNED
    }

    fun isPortrait(configuration: Configuration): Boolean = configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    fun isRtl(configuration: Configuration): Boolean = configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * A null configuration is treated as not the cover display.
     */
    fun Configuration?.isCoverDisplay(): Boolean {
        if (this == null) {
            return false
        }

        // Display device type 5 is the cover display
        return runCatching {
            FloatingFeatures.isWmControlsSwitchSupported() && semDisplayDeviceType == 5
        }.onFailure {
            // NoSuchFieldError is an Error, not an Exception; runCatching still catches it because
            // it catches all Throwables. It is logged at info level, and any other failure at
            // error level; both end as false.
            when(it){
                is NoSuchFieldError -> {
                    logger.i("NoSuchFieldError. semDisplayDeviceType is provided over Q OS")
                }
                else -> {
                    logger.e("exception occurs $it")
                }
            }
        }.getOrDefault(false)
    }

    val isLargeScreenDevice: Boolean
        get() = checkTablet() || FloatingFeatures.isWmControlsSwitchSupported()

    fun isWinnerMultiWindow(config: Configuration): Boolean {
        if (!FloatingFeatures.isWmControlsSwitchSupported()) {
            return false
        }

        // Converts the system-wide pixel width to dp using this configuration's density. For
        // example, 1080 px at 420 dpi is 1080 / 2.625 ≈ 411 dp; a window reporting screenWidthDp
        // 205 is then narrower than the screen, so it counts as multi-window.
        val physicalScreenWidth: Int = (Resources.getSystem().displayMetrics.widthPixels / (config.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toDouble())).toInt()
        val isNormalMultiWindow = physicalScreenWidth > config.screenWidthDp
        val isMultiWindowSplitMode = isInMultiWindowSplitMode()

        logger.i(
            "isWinnerMultiWindow ${isNormalMultiWindow || isMultiWindowSplitMode}" +
            " ${isNormalMultiWindow} ${isMultiWindowSplitMode}" +
            " $physicalScreenWidth ${config.screenWidthDp}"
        )

        return isNormalMultiWindow || isMultiWindowSplitMode
    }

    fun isWinnerMultiWindowSub(config: Configuration): Boolean {
        // Adds a smallest-width cap on top of isWinnerMultiWindow; for example, 303 dp passes and
        // 304 dp does not.
        val result = isWinnerMultiWindow(config) && config.smallestScreenWidthDp <= 303
        logger.i("isWinnerMultiWindowSub $result ${config.smallestScreenWidthDp}")
        return result
    }

    fun finishIfWinnerMultiWindowSub(activity: Activity, config: Configuration) {
        // The isFinishing guard keeps repeated configuration callbacks from calling finishAffinity
        // again on an activity that is already closing.
        if (isWinnerMultiWindowSub(config) && !activity.isFinishing) {
            logger.i("do finishIfWinnerMultiWindowSub:  $activity $config")
            activity.finishAffinity()
        }
    }

    fun getAnimatorDurationScale(): Float {
        // The global animator scale is honoured only while developer settings are on; otherwise
        // the scale is fixed at 1.0.
        return if (isDevelopmentSettingsEnabled()) {
            Settings.Global.getFloat(AppContextHolder.appContext.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)
        } else {
            1.0f
        }
    }

    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun isDevelopmentSettingsEnabled(): Boolean {
        return Settings.Global.getInt(AppContextHolder.appContext.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
    }

    fun isAutoTimeEnabled(): Boolean {
        // Defaults to enabled when the setting is absent.
        return Settings.Global.getInt(AppContextHolder.appContext.contentResolver, Settings.Global.AUTO_TIME, 1) == 1
    }

    fun checkTablet(): Boolean {
        // The property is read on the first call only; the result is reused until tabletChecked is
        // reset.
        if (!tabletChecked) {
            val buildCharacteristics = SemSystemProperties.get("ro.build.characteristics")
            // An empty or missing property gives false; otherwise any occurrence of "tablet" in
            // the value counts.
            isTablet = !TextUtils.isEmpty(buildCharacteristics) && buildCharacteristics.contains("tablet")
            tabletChecked = true
            logger.i("is Tablet? $isTablet")
        }
        return isTablet
    }

    fun isPlatformDisplayMode(): Boolean {
        return FocusModeHelper.run { isFocusModeOn() && !isCurrentAppFocused() }
    }

    fun isSamsungDevice(): Boolean {
        return FloatingFeatures.isWmControlsSwitchSupported()
    }

    fun isInMultiWindowMode(): Boolean {
        // Requires mode to equal exactly 1, so a mode with other bits set also returns false.
        return SemMultiWindowManager().mode == 1
    }

    fun isInMultiWindowSplitMode(): Boolean {
        val mode = SemMultiWindowManager().mode
        logger.i("isInMultiWindowSplitMode : mode = $mode")
        // Tests only bit 2; for example, mode 3 makes this true, while isInMultiWindowMode returns
        // false for the same value.
        return (mode and 2) != 0
    }

    fun isOnExternalDisplay(context: Context?): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && FloatingFeatures.isLargeScreenSubDisplay()) {
            // Inside the R-plus branch, a null context or a null display also counts as external;
            // only a context on the default display returns false.
            !(context != null && context.display?.displayId == Display.DEFAULT_DISPLAY)
        } else {
            false
        }
    }

    fun isMainDisplayType(configuration: Configuration?): Boolean {
        if (!FloatingFeatures.isWmControlsSwitchSupported() || configuration == null) {
            return false
        }

        // Display device type 0 is the main display
        return runCatching {
            configuration.semDisplayDeviceType == 0
        }.onFailure {
            logger.i("fail to get display device type $it")
        }.getOrDefault(false)
    }

    fun isMinimalBatteryUse(context: Context): Boolean {
        return Settings.System.getInt(context.contentResolver, "minimal_battery_use", 0) == 1
    }

}
