/*
 * Error body with a string code, whose message Gson reads from either a "message" or a "msg" key.
 */
package com.samsung.android.app.spage.datasource.api.tvplus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Error(
    val code: String,
    @SerializedName(value = "message", alternate = ["msg"])
    val message: String
)
