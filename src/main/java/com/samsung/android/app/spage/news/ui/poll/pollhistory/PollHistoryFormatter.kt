/*
 * Turns poll vote counts and dates into display text. ratio gives one count's share of the total.
 * The percent formatters turn that share into whole percents, optionally followed by the grouped
 * count. formatDateRange joins two formatted dates with a tilde.
 */
package com.samsung.android.app.spage.news.ui.poll.pollhistory

import com.samsung.android.app.spage.common.util.DateFormatter
import java.text.DecimalFormat

object PollHistoryFormatter {
    /**
     * With total 0 the Float division does not throw: it gives NaN for count 0 and Infinity
     * otherwise. The multiplication by 1f leaves the value unchanged.
     */
    fun ratio(
        count: Int,
        total: Int,
    ): Float = (count.toFloat() / total) * 1f

    fun formatCount(count: Int): String = "(${DecimalFormat("#,###").format(count)})"

    fun formatPercentWithCount(
        ratio: Float,
        selfCount: Int,
    ): String {
        // Truncates rather than rounds: ratio 0.666 with selfCount 1234 becomes "66% (1,234)".
        val percent = String.format("%d%%", (ratio * 100f).toInt())
        return String.format("%s %s", percent, formatCount(selfCount))
    }

    /**
     * NaN converts to 0 here, so a zero-total ratio of 0/0 prints "0%".
     */
    fun formatPercent(ratio: Float): String = String.format("%d%%", (ratio * 100f).toInt())

    /**
     * Returns an empty string unless both dates are non-empty, so a half-known range is never
     * shown.
     */
    fun formatDateRange(
        startDate: String,
        endDate: String,
    ): String =
        if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
            "${DateFormatter.formatGmtTime(startDate)} ~ ${
                DateFormatter
                    .formatGmtTime(endDate)
            }"
        } else {
            ""
        }
}
