/*
 * Turns a raw state string and an enabled flag into a RuneStoneStatus and a Y/N flag.
 */
package com.samsung.android.app.spage.news.domain.runestone

data class RuneStoneState(
    val isEnabled: Boolean,
    val state: String,
) {
    /**
     * Only OK and CRITICAL_UPDATE_NEEDED depend on isEnabled; the not-enabled state is OFF
     * regardless, and any other string is NOT_IN_USE.
     */
    fun computeStatus() =
        when (state) {
            "OK", "CRITICAL_UPDATE_NEEDED" ->
                if (isEnabled) {
                    RuneStoneStatus.ON
                } else {
                    RuneStoneStatus.OFF
                }

            "USER_NOT_ENABLE_RUBIN_IN_DEVICE" -> RuneStoneStatus.OFF
            else -> RuneStoneStatus.NOT_IN_USE
        }

    val status: RuneStoneStatus = computeStatus()

    /**
     * This is declared after status because initializers run top to bottom; OFF and NOT_IN_USE
     * both give N.
     */
    val enabledFlag = if (status == RuneStoneStatus.ON) "Y" else "N"

    companion object
}
