package com.samsung.android.app.spage.datasource.api.tvplus

import androidx.annotation.Keep

/**
 * The base of the TV service's payloads that come under "rsp" (see Result).
 */
@Keep
open class Rsp
