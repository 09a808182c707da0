/*
 * Models the collection server's reply, which holds only a numeric result code.
 */
package com.samsung.android.app.spage.news.data.api.ureca

import androidx.annotation.Keep

@Keep
data class UrecaResponse(
    val resultCode: Int,
)
