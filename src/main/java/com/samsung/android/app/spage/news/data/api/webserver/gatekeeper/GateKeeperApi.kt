/*
 * Retrofit declaration of the privacy-action endpoints: reporting a service withdrawal, fetching
 * the latest privacy actions for an account and device, and confirming that data erasure has
 * finished.
 */
package com.samsung.android.app.spage.news.data.api.webserver.gatekeeper

import com.samsung.android.app.spage.news.data.api.webserver.model.GateKeeperContent
import com.samsung.android.app.spage.news.data.api.webserver.model.GateKeeperModel
import com.samsung.android.app.spage.news.data.api.webserver.model.GateKeeperRequestContent
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Retrofit interface for GateKeeper API.
 */
interface GateKeeperApi {
    @POST("v1/privacy-actions/service-withdrawal")
    fun withdrawService(
        @Body body: GateKeeperRequestContent,
    ): Call<GateKeeperContent>

    /**
     * The country codes come from the CSC, the SIM and the network operator; Retrofit leaves out
     * vs entirely when version is null.
     */
    @GET("v1/privacy-actions/latest")
    fun getLatestPrivacyActions(
        @Query("gi") accountId: String, // account id
        @Query("di") deviceId: String, // device id
        @Query("ccc") cscCountryCode: String, // CSC country code
        @Query("scc") simCountryCode: String, // SIM country code
        @Query("ncc") networkCountryCode: String, // Network Operator Country Code
        @Query("vs") version: Int?,
    ): Call<GateKeeperModel>

    /**
     * Uses the same request body type as withdrawService and returns the same content type.
     */
    @PUT("v1/privacy-actions/data-erasure/completed")
    fun markDataErasureCompleted(
        @Body body: GateKeeperRequestContent,
    ): Call<GateKeeperContent>
}
