package com.samsung.android.app.spage.power

/**
 * Whether the screen is on, as the TV picture-in-picture service last heard it from the screen's
 * broadcasts (off when the screen turns off).
 */
object ScreenPowerManager {
    @Volatile
    private var powerOn = true

    @JvmStatic
    fun setPowerState(on: Boolean) {
        powerOn = on
    }
}
