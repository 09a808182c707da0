/*
 * Keep-annotated model holding only an integer result code from a response.
 */
package com.samsung.android.app.spage.ui.game.model.network.ureca

import androidx.annotation.Keep

@Keep
data class UrecaResponse(
    val resultCode: Int
)
