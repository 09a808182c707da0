/*
 * Wraps a single Live model as a response body, adding to the Rsp base class.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.live

import androidx.annotation.Keep

import com.samsung.android.app.spage.datasource.api.tvplus.Rsp
import com.samsung.android.app.spage.models.tvplus.Live

@Keep
data class LiveResponse(
    val live: Live
) : Rsp()
