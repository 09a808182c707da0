package com.samsung.android.app.spage.common.ktx.activity

import android.content.Intent

/**
 * Removes the data URI from this intent.
 */
fun Intent.clearData() {
    // The data setter also clears any MIME type set earlier on the intent.
    data = null
}
