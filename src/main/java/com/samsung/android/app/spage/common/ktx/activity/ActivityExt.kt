package com.samsung.android.app.spage.common.ktx.activity

import android.app.Activity
import android.app.SemTranslucentConversionListener
import android.app.semConvertFromTranslucent
import android.app.semConvertToTranslucent
import android.os.Build
import android.util.Log
import android.util.TypedValue
import com.samsung.android.app.spage.common.ktx.packages.getApplicationLabel
import com.samsung.android.app.spage.common.util.SdkVersionChecker
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent

/**
 * [convertToTranslucent] and [convertFromTranslucent] are meant to be used as a pair. The last requested
 * state is remembered, and a conversion is skipped when that state is already the requested one.
 *
 * Call [resetTranslucent] to clear the remembered state so that the next conversion always runs.
 */

@Suppress("SENSELESS_COMPARISON")
fun Activity.convertToTranslucent(
    from: String,
    semTranslucentConversionListener: SemTranslucentConversionListener? = null,
) {
    if (belowApi28) {
        try {
            // If already converted to translucent, return
            if (translucentState == true) {
                return
            }

            // The state is recorded before converting. If the conversion throws, it still counts
            // as done and is skipped until reset or the opposite conversion.
            setTranslucentState(true)

            Log.i(logger.tag, logger.prefix + "convertToTranslucent() - $from".indent(0))

            // Make the window background transparent before converting.
            window.setBackgroundDrawableResource(android.R.color.transparent)
            semConvertToTranslucent(semTranslucentConversionListener)
        } catch (e: Throwable) {
            Log.e(logger.tag, logger.prefix + "convertToTranslucent : $e".indent(0))
        }
    } else {
        // No conversion runs on this branch. The listener is told at once with false.
        semTranslucentConversionListener?.onTranslucentConversionCompleted(false)

        Log.i(logger.tag, logger.prefix + "isTranslucent : ${isWindowTranslucent(this)}".indent(0))
    }
}

@Suppress("SENSELESS_COMPARISON")
fun Activity.convertFromTranslucent(from: String) {
    if (belowApi28) {
        try {
            // If already converted to non-translucent, return
            if (translucentState == false) {
                return
            }

            // The state is recorded before converting, so a failed conversion is not retried on
            // the next call.
            setTranslucentState(false)

            Log.i(logger.tag, logger.prefix + "convertFromTranslucent() - $from".indent(0))
            semConvertFromTranslucent(true)
        } catch (e: Throwable) {
            Log.e(logger.tag, logger.prefix + "convertFromTranslucent : $e".indent(0))
        }
    }
}

val logger by lazy {
    DebugLog().apply {
        tag = "ActivityExt"
    }
}
private val belowApi28 = !SdkVersionChecker.isEqual(Build.VERSION_CODES.P)
/**
 * Null means unknown, so the next conversion in either direction runs. This is one value for the
 * file, shared by every activity in the process.
 */
private var translucentState: Boolean? = null

private fun setTranslucentState(state: Boolean?) {
    translucentState = state

    Log.d(logger.tag, logger.prefix + "isTrans : $translucentState".indent(0))
}

fun Activity.resetTranslucent() {
    setTranslucentState(null)
}

val Activity.referrerPackage: String
    get() {
        // The referrer may be missing.
        val authority = referrer?.authority ?: ""
        // With no referrer, an empty authority is looked up.
        return applicationContext.packageManager.getApplicationLabel(authority)
    }

/**
 * Host of the referrer, or an empty string if there is none.
 */
val Activity.referrerHost: String
    get() {
        return referrer?.host ?: ""
    }

fun isWindowTranslucent(activity: Activity): Boolean {
    return TypedValue()
        .let {
            // True only when the theme resolves the attribute and its value is non-zero.
            activity.theme.resolveAttribute(android.R.attr.windowIsTranslucent, it, true) && it.data != 0
        }
}
