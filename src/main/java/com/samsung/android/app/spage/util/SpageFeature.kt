package com.samsung.android.app.spage.util

import com.samsung.android.app.spage.R

/**
 * Features of the app that the tabbed version's screens read: the string resource of the app's
 * name, which the update header formats into its message.
 */
object SpageFeature {
    val appName: Int = R.string.app_name
}
