package com.samsung.android.app.spage.models.tvplus

import androidx.annotation.Keep

/**
 * Channel Data class
 * This data class includes id, name, genre, logo image url and program schedule information
 * It also includes the TV channel number
 */
@Keep
data class Channel(
    val id: String,
    val name: String,
    val number: Int,
    val genre: Genre,
    val logo: String,
    val program: List<Program>
)
