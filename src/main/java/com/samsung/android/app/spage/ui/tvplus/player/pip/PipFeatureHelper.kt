package com.samsung.android.app.spage.ui.tvplus.player.pip

import android.content.pm.PackageManager
import com.samsung.android.app.spage.util.AppContext

/** Whether the TV player can go on in a picture-in-picture (popup) window on this device. */
object PipFeatureHelper {
    fun isPipSupported(): Boolean =
        AppContext.get().packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
}
