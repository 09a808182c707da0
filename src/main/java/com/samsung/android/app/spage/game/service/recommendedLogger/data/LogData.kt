/*
 * Recommendation log event whose fields map to snake_case JSON keys through Gson. The constructor
 * takes the event details, while time and googleAdId are set after construction.
 */
package com.samsung.android.app.spage.game.service.recommendedLogger.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LogData(
    @SerializedName("screen_id")
    val screenId: String,
    @SerializedName("event")
    val event: String,
    @SerializedName("id")
    val id:String,
    @SerializedName("position")
    val position: Int,
    @SerializedName("recommendation_id")
    val recommendationId:String,

    @SerializedName("algorithm_id")
    val algorithmId: String,
    @SerializedName("ab_plan_id")
    val abPlanId:String,
    @SerializedName("loop_back")
    val loopBack:String
){
    /**
     * These body properties are outside the primary constructor, so equals, hashCode, copy and
     * toString ignore them; they start as "" until assigned.
     */
    @SerializedName("time")
    var time :String = ""
    @SerializedName("google_ad_id")
    var googleAdId:String = ""
}
