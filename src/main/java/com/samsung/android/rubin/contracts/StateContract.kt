package com.samsung.android.rubin.contracts

import android.net.Uri

/** The Runestone app's state provider: its address, the uri it notifies and its call names. */
object StateContract {
    const val AUTHORITY = "com.samsung.android.rubin.state"

    @JvmField
    val stateUri: Uri = Uri.parse("content://$AUTHORITY")

    /** Notified with an "enabled" query parameter when Runestone is turned on or off. */
    @JvmField
    val ENABLED_URI: Uri = Uri.withAppendedPath(stateUri, "enabled")

    const val METHOD_GET_RUBIN_STATE = "getRubinState"
    const val KEY_ENABLED_IN_SUPPORTED_APPS = "isEnabledInSupportedApps"
    const val KEY_CURRENT_RUBIN_STATE = "currentRubinState"
}
