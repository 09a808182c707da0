/*
 * Holds the list of Punchout models from a response, as a subclass of Rsp.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.punchout

import androidx.annotation.Keep
import com.samsung.android.app.spage.datasource.api.tvplus.Rsp
import com.samsung.android.app.spage.models.tvplus.Punchout

@Keep
data class PunchoutResponse(
    val punchout: List<Punchout>,
) : Rsp()
