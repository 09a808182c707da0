/*
 * Gson wrapper that puts a list of ids under external_ids; deleteUser uses it as its request body.
 */
package com.samsung.android.app.spage.news.analytics.braze

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExternalIds(@SerializedName("external_ids") val ids: List<String>)
