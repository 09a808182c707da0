/*
 * Lets Room store a list of poll options in one text column by writing it as a JSON array with
 * Gson and parsing it back.
 */
package com.samsung.android.app.spage.news.data.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.samsung.android.app.spage.news.domain.common.entity.PollOption

class Converters {
    @TypeConverter
    fun pollOptionsToJson(value: List<PollOption>): String = Gson().toJson(value)

    @TypeConverter
    fun pollOptionsFromJson(value: String): List<PollOption> = Gson().fromJson(value, Array<PollOption>::class.java).toList()
}
