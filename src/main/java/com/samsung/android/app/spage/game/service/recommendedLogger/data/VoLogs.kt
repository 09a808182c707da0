/*
 * Keep-annotated data class wrapping a list of LogSet entries.
 */
package com.samsung.android.app.spage.game.service.recommendedLogger.data

import androidx.annotation.Keep

@Keep
data class VoLogs(val logSet: List<LogSet>)
