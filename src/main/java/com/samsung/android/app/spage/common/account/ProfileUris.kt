/*
 * Exposes the single and multi profile provider content URIs, each parsed once on first access
 * through its own lazy holder, with the same Uri instance returned on every later call.
 */
package com.samsung.android.app.spage.common.account

import android.net.Uri

object ProfileUris {

    /**
     * lazy uses the default synchronized mode, so calls from several threads at first access still
     * parse the string once.
     */
    private val singleUriHolder: Lazy<Uri> = lazy {
        createSingleProfileUri()
    }

    private val multiUriHolder: Lazy<Uri> = lazy {
        createMultiProfileUri()
    }

    private fun createSingleProfileUri(): Uri {
        return Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_single")
    }

    private fun createMultiProfileUri(): Uri {
        return Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_multi")
    }

    fun getSingleProfileUri(): Uri {
        return singleUriHolder.value
    }

    fun getMultiProfileUri(): Uri {
        return multiUriHolder.value
    }

}
