/*
 * Retrofit declaration of the request that tells the collection server a user has withdrawn.
 */
package com.samsung.android.app.spage.news.data.api.ureca

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface UrecaService {
    /**
     * The userID parameter defaults to an empty string; Retrofit still sends it as "userID="
     * because it skips only null query values.
     */
    @GET("collect/user_withdraw")
    fun withdrawLogs(
        @Query(value = "service")
        serviceName: String,
        @Query(value = "deviceID")
        deviceId: String,
        @Query(value = "userID")
        userId: String = "",
    ): Call<UrecaResponse>
}
