/*
 * Works out the device form factor and the usable screen size in dp from a Context. Detection
 * first reads a vendor configuration field, which reads as -1 when it cannot be read. If that
 * gives no answer, display metrics decide: both sides over 500dp means tablet, otherwise a tall
 * aspect ratio means flip. The screen size takes the navigation bar insets off the real display
 * size before converting to dp.
 */
package androidx.glance.oneui.common

import android.content.Context
import android.content.res.Configuration
import android.content.res.semDisplayDeviceType
import android.graphics.Point
import android.util.Size
import android.view.WindowInsets
import android.view.WindowManager
import kotlin.math.max
import kotlin.math.min

object DisplayUtils {

    fun getDeviceType(context: Context): FormFactor = detectDeviceType(context)

    fun detectDeviceType(context: Context): FormFactor {
        val res = context.resources
        // Vendor-specific field; -1 when it is not available
        val displayDeviceType = runCatching {
            res.configuration.semDisplayDeviceType
        }.getOrDefault(-1)

        // Only 0 and 5 return here; -1 and every other value fall through to the metric checks.
        when (displayDeviceType) {
            0 -> return FormFactor.FoldMain
            5 -> return FormFactor.FoldSub
        }

        res.displayMetrics.let { dm ->
            val density = dm.density
            val widthDp = dm.widthPixels / density
            val heightDp = dm.heightPixels / density
            // Both sides must exceed 500dp, so orientation does not matter; e.g. 1600x2560 px at
            // density 2 gives 800x1280dp, a tablet.
            if (widthDp > 500f && heightDp > 500f) return FormFactor.Tablet

            val smallestWidthPx = min(dm.widthPixels, dm.heightPixels)
            val largestHeightPx = max(dm.widthPixels, dm.heightPixels)
            // A very tall aspect ratio is treated as a flip device
            val ratio = largestHeightPx.toFloat() / smallestWidthPx.toFloat()
            return if (ratio > 2.3f) FormFactor.Flip else FormFactor.Phone
        }
    }

    fun getScreenSize(context: Context): Size {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val wmMetrics = wm.currentWindowMetrics
        // Insets are read ignoring visibility, so hidden navigation bars are still taken off.
        val navInsets = wmMetrics.windowInsets.getInsetsIgnoringVisibility(
            WindowInsets.Type.navigationBars(),
        )
        val displaySpec = Point().apply { wm.defaultDisplay.getRealSize(this) }
        val screenWidth = displaySpec.x - (navInsets.left + navInsets.right)
        val screenHeight = displaySpec.y - (navInsets.top + navInsets.bottom)
        val density = wmMetrics.density
        // Pixels divided by density, rounded to the nearest dp.
        return Size(Math.round(screenWidth / density), Math.round(screenHeight / density))
    }

    fun isSwOver360Dp(context: Context): Boolean =
        context.resources.getBoolean(ResourceIds.is_sw_over_360_dp)

    fun isPortrait(configuration: Configuration): Boolean =
        configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
