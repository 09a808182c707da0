/*
 * Reads the clock on each call. Epoch milliseconds do not depend on zone, so getCurrentMillis and
 * getUtcMillis measure the same instant.
 */
package com.samsung.android.app.spage.common.data.system.datasource

import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date

internal class TimeDataSource {

    fun getDate(): Date {
        return Calendar.getInstance().time
    }

    fun getCurrentMillis(): Long {
        return System.currentTimeMillis()
    }

    fun getUtcMillis(): Long {
        return ZonedDateTime.now(ZoneId.of("UTC")).toInstant().toEpochMilli()
    }

}
