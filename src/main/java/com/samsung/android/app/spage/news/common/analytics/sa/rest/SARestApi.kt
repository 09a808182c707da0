/*
 * Declares the Retrofit endpoint for posting one encoded log body; SARestLogger fills the
 * timestamp, encoding type, tracking id and hash query parameters.
 */
package com.samsung.android.app.spage.news.common.analytics.sa.rest

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface SARestApi {
    @POST("v1/logs/stream")
    fun postLogs(
        @Query("ts") timeStamp: String,
        @Query("type") type: String,
        @Query("tid") trackingId: String,
        @Query("hc") hash: String,
        @Body body: String,
    ): Call<SARestApiResponse>
}
