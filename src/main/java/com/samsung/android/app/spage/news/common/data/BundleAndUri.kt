/*
 * Looks a key up in the bundle first, then in the Uri's query parameters.
 */
package com.samsung.android.app.spage.news.common.data

import android.net.Uri
import android.os.Bundle

data class BundleAndUri(
    val bundle: Bundle?,
    val uri: Uri?,
) {
    fun getValue(key: String): String? {
        return bundle?.getString(key) ?: uri?.getQueryParameter(key)
    }
}
