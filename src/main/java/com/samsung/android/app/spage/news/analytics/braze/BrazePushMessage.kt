/*
 * Gson request pairing a list of external user ids with a single MessageBody, written as
 * external_user_ids and messages.
 */
package com.samsung.android.app.spage.news.analytics.braze

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BrazePushMessage(
    @SerializedName("external_user_ids") val ids: List<String>,
    @SerializedName("messages") val messages: MessageBody,
)
