/*
 * Gson wrapper that places one AndroidPush under the android_push key in
 * BrazePushMessage.messages.
 */
package com.samsung.android.app.spage.news.analytics.braze

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageBody(@SerializedName("android_push") val androidPush: AndroidPush)
