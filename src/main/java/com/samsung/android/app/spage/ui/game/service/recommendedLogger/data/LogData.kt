/*
 * Describes one recommendation log event for Gson, each property stored under the snake_case key
 * named in its SerializedName annotation.
 */
package com.samsung.android.app.spage.ui.game.service.recommendedLogger.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LogData(
    @SerializedName("screen_id")
    val screenId: String,
    @SerializedName("event")
    val event: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("position")
    val position: Int,
    @SerializedName("recommendation_id")
    val recommendationId: String,
    @SerializedName("algorithm_id")
    val algorithmId: String,
    @SerializedName("ab_plan_id")
    val abPlanId: String,
    @SerializedName("loop_back")
    val loopBack: String,
    ) {
    /**
     * Declared outside the constructor, time and googleAdId start empty, are set afterwards, and
     * are ignored by data-class equals, hashCode and copy.
     */
    @SerializedName("time")
    var time: String = ""
    @SerializedName("google_ad_id")
    var googleAdId: String = ""
}
