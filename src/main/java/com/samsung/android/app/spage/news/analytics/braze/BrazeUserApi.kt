/*
 * Declares a Retrofit endpoint that POSTs an ExternalIds body to /users/delete.
 */
package com.samsung.android.app.spage.news.analytics.braze

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BrazeUserApi {
    @POST("/users/delete")
    fun deleteUser(@Body body: ExternalIds): Call<Any>

    companion object
}
