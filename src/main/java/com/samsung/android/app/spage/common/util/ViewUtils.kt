package com.samsung.android.app.spage.common.util

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.R as SeslR
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.common.util.popover.PopOverUtils

object ViewUtils {
    /**
     * 현재 컨텍스트의 액션바 높이(px)를 반환한다.
     *
     * @return ActionBar 높이 (px)
     */
    fun Context.getActionBarHeight(): Int =
        runCatching {
            resources.getDimensionPixelSize(SeslR.dimen.sesl_action_bar_height_with_padding)
        }.getOrElse {
            runCatching {
                obtainStyledAttributes(
                    intArrayOf(SeslR.attr.actionBarSize),
                ).use { it.getDimensionPixelSize(0, 0) }
            }.getOrElse {
                // For example, at density 3.0, 56 dp becomes 168 px.
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    56f,
                    resources.displayMetrics,
                ).toInt()
            }
        }

    /**
     * Returns the centered content width (dp) based on breakpoints.
     *
     * The width is determined by screenWidthDp and screenHeightDp breakpoints:
     * - width 589 ~ 960 (dp) and height over 411 (dp): 86% of the screen width
     * - width 960 (dp) or more: 840 dp
     * - otherwise: full screen width
     *
     * @param configuration The current screen [Configuration]
     * @return Recommended screen width in dp (integer)
     */
    fun getContentWidthDp(configuration: Configuration): Int {
        // Examples: 800x500 dp gives 688, 800x400 dp gives 800, 1200 dp wide gives 840, and 400 dp
        // wide gives 400.
        val screenWidth = configuration.screenWidthDp
        return when {
            // M-tablet (589 or higher, but less than 960)
            screenWidth in 589..<960 -> {
                if (configuration.screenHeightDp > 411) {
                    // If screen height is larger than expected, limit to 86% of the screen width
                    (screenWidth * 0.86f).toInt()
                } else {
                    // Otherwise, use full M-size screen width
                    screenWidth
                }
            }

            // L-tablet (960 or higher)
            screenWidth >= 960 -> {
                // Use a fixed 840 dp for large screens
                840
            }

            // S-phone and below
            else -> {
                screenWidth
            }
        }
    }

    /**
     * Applies centered margins to a content view.
     *
     * If the device is a tablet or WM controls switch is supported,
     * and the app is not in pop-over mode, horizontal margins are
     * calculated so the content is centered on screen with the
     * content width from [getContentWidthDp].
     *
     * Margins are set equally on the left and right side.
     * If margins are not applied, the method safely returns.
     */
    fun View.applyCenteredMargins() {
        // When the condition below is false, the existing margins are left untouched.
        val isTablet = DeviceUtil.checkTablet()

        if ((FloatingFeatures.isWmControlsSwitchSupported() || isTablet) &&
            !PopOverUtils.isPopOverMode(context)
        ) {
            // This cast throws if layoutParams is null or is not a MarginLayoutParams.
            val layoutParamMarginLeftRight =
                layoutParams as ViewGroup.MarginLayoutParams

            val screenWidth = resources.displayMetrics.widthPixels
            val configuration = resources.configuration
            // Pixel width minus content pixels, split evenly. For example, 2560 px with content
            // 1680 px gives 440 px on each side.
            val marginHorizontal =
                (screenWidth - DensityUtils.dpToPx(getContentWidthDp(configuration))) / 2

            layoutParamMarginLeftRight.leftMargin = marginHorizontal
            layoutParamMarginLeftRight.rightMargin = marginHorizontal
            // Assigning the params back requests a new layout, so the margins take effect.
            layoutParams = layoutParamMarginLeftRight
        }
    }

    /**
     * Sets [view]'s visibility; a view not bound yet (null) is skipped. (The older settings widgets.)
     * Returns whether it changed: false for a null view or one that already had [visibility].
     */
    @JvmStatic
    fun setVisibility(view: View?, visibility: Int): Boolean {
        if (view == null || view.visibility == visibility) return false
        view.visibility = visibility
        return true
    }

    /** The string of [resId] in [context]'s resources. */
    @JvmStatic
    fun getText(context: Context, resId: Int): String = context.getString(resId)

    /** Sets [view]'s text; a view not bound yet (null) is skipped. */
    @JvmStatic
    fun setText(view: TextView?, text: CharSequence?) {
        view?.text = text
    }
}
