package com.samsung.android.app.spage.common.ktx.date

import java.time.temporal.ChronoField
import java.time.temporal.TemporalAccessor

/**
 * Returns the epoch millis of this temporal object
 */
fun TemporalAccessor.toEpochMillis() = getLong(ChronoField.INSTANT_SECONDS) * 1000L + getLong(ChronoField.MILLI_OF_SECOND)
