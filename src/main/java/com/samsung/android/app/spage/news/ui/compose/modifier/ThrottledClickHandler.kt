package com.samsung.android.app.spage.news.ui.compose.modifier

/**
 * A [ClickActionHandler] that drops a click arriving sooner than [intervalMillis] after the previous click.
 *
 * @param intervalMillis The minimum time in milliseconds since the previous click for a click to be delivered.
 */
class ThrottledClickHandler(
    private val intervalMillis: Long,
) : ClickActionHandler {

    private var lastClickTime: Long = 0

    override fun onClick(event: () -> Unit) {
        if (now() - lastClickTime >= intervalMillis) {
            event()
        }
        // Updated even for dropped clicks. With 300 ms, taps at T, T+200 and T+400 deliver only
        // the first.
        lastClickTime = now()
    }

    fun now(): Long = System.currentTimeMillis()
}
