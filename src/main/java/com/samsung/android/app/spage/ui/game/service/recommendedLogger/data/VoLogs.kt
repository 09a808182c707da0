/*
 * Wraps a list of LogSet values in one data class kept by @Keep.
 */
package com.samsung.android.app.spage.ui.game.service.recommendedLogger.data

import androidx.annotation.Keep

@Keep
data class VoLogs(
    val logSet: List<LogSet>,
)
