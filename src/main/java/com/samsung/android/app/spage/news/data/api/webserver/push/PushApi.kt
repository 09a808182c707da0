/*
 * Declares the Retrofit calls that register a device for push delivery and keep it current:
 * create, update, resync or delete the device record, replace its token, and subscribe or
 * unsubscribe topics. Each method returns an unexecuted Call of the raw ResponseBody. The caller
 * chooses synchronous or asynchronous execution and must close the body.
 */
package com.samsung.android.app.spage.news.data.api.webserver.push

import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceCreateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceReSyncRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushTokenUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.TopicsUpdateRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

interface PushApi {

    /**
     * The address is supplied at call time instead of through a path template, so any full or
     * relative URL can be fetched with this service's client.
     */
    @GET
    fun fetchUrl(
        @Url url: String,
    ): Call<ResponseBody>

    @POST("v1/devices")
    fun createDevice(
        @Body body: PushDeviceCreateRequest,
    ): Call<ResponseBody>

    @PUT("v1/devices")
    fun updateDevice(
        @Body body: PushDeviceUpdateRequest,
    ): Call<ResponseBody>

    /**
     * Retrofit URL-encodes the uuid into the {uuid} segment, so a slash in the value becomes %2F
     * rather than adding a segment.
     */
    @DELETE("v1/devices/{uuid}")
    fun deleteDevice(
        @Path("uuid") uuid: String,
    ): Call<ResponseBody>

    @PUT("v1/devices/resync")
    fun resyncDevice(
        @Body body: PushDeviceReSyncRequest,
    ): Call<ResponseBody>

    @PUT("v1/devices/topics/subscribe")
    fun subscribeTopics(
        @Body body: TopicsUpdateRequest,
    ): Call<ResponseBody>

    @PUT("v1/devices/topics/unsubscribe")
    fun unsubscribeTopics(
        @Body body: TopicsUpdateRequest,
    ): Call<ResponseBody>

    @PUT("v1/devices/token")
    fun updateToken(@Body body: PushTokenUpdateRequest): Call<ResponseBody>
}
