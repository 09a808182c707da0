/*
 * Declares the Retrofit calls that read client configuration from the server: latest client
 * version, notices, legal documents, news editions and the config payload, plus a POST that
 * authorizes developer mode. The GETs share one set of query keys (mcc, ccc, scc, ncc, oc, vs, lo,
 * mo), each bound to a named parameter. Some GETs add device, account or edition keys. The @Cache
 * annotation names ConfigV2ApiCache as this interface's factory.
 */
package com.samsung.android.app.spage.news.data.api.webserver.v2.config

import com.samsung.android.app.spage.news.domain.common.entity.ContentResponse
import com.samsung.android.app.spage.news.domain.config.entity.ClientVersionResponse
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.entity.DevModeAuthBody
import com.samsung.android.app.spage.news.domain.config.entity.LegalResponse
import com.samsung.android.app.spage.news.domain.config.entity.NoticeContent
import com.samsung.android.app.spage.news.domain.edition.entity.NewsEditionsResponse
import com.samsung.android.app.spage.newtrofit.annotations.Cache
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@Cache(factory = ConfigV2ApiCache::class)
interface ConfigApi {

    /**
     * Retrofit omits a null query value, so vs may be absent. The deviceType parameter defaults to
     * an empty string when a Kotlin caller leaves it out, and that value is still sent as dt.
     */
    @GET("v1/client-versions/latest")
    fun getAppVersion(
        @Query("mcc") mcc: String,
        @Query("ccc") cscCountryCode: String,
        @Query("scc") simCountryCode: String,
        @Query("ncc") networkCountryCode: String,
        @Query("oc") operatorCode: String,
        @Query("vs") version: Int?,
        @Query("lo") locale: String,
        @Query("mo") deviceModel: String,
        @Query("dt") deviceType: String = "",
    ): Call<ContentResponse<ClientVersionResponse>>

    @GET("v1/notices")
    fun getNoticeList(
        @Query("mcc") mcc: String,
        @Query("ccc") cscCountryCode: String,
        @Query("scc") simCountryCode: String,
        @Query("ncc") networkCountryCode: String,
        @Query("oc") operatorCode: String,
        @Query("vs") version: Int?,
        @Query("lo") locale: String,
        @Query("mo") deviceModel: String,
        @Query("dt") deviceType: String = "",
    ): Call<ContentResponse<List<NoticeContent>>>

    /**
     * Adds di and gi to the shared keys. Unlike the version, notice and config calls, it takes no
     * dt key.
     */
    @GET("v1/legals")
    fun getLegals(
        @Query("mcc") mcc: String,
        @Query("ccc") cscCountryCode: String,
        @Query("scc") simCountryCode: String,
        @Query("ncc") networkCountryCode: String,
        @Query("oc") operatorCode: String,
        @Query("vs") version: Int?,
        @Query("lo") locale: String,
        @Query("mo") deviceModel: String,
        @Query("di") deviceId: String,
        @Query("gi") accountGuid: String,
    ): Call<ContentResponse<LegalResponse>>

    /**
     * Uses only the shared keys, and its response is NewsEditionsResponse directly rather than
     * wrapped in ContentResponse.
     */
    @GET("v1/editions")
    fun getEditions(
        @Query("mcc") mcc: String,
        @Query("ccc") cscCountryCode: String,
        @Query("scc") simCountryCode: String,
        @Query("ncc") networkCountryCode: String,
        @Query("oc") operatorCode: String,
        @Query("vs") version: Int?,
        @Query("lo") locale: String,
        @Query("mo") deviceModel: String,
    ): Call<NewsEditionsResponse>

    /**
     * Has the widest query set: the shared keys plus dt, di, gi, hi, ed and eoi. A null
     * editorPickOptIn drops eoi, and a Boolean value is sent as true or false.
     */
    @GET("v1/configs")
    fun getConfig(
        @Query("mcc") mcc: String,
        @Query("ccc") cscCountryCode: String,
        @Query("scc") simCountryCode: String,
        @Query("ncc") networkCountryCode: String,
        @Query("oc") operatorCode: String,
        @Query("vs") version: Int?,
        @Query("lo") locale: String,
        @Query("mo") deviceModel: String,
        @Query("dt") deviceType: String = "",
        @Query("di") deviceId: String,
        @Query("gi") accountGuid: String,
        @Query("hi") hashedIMEI: String,
        @Query("ed") edition: String,
        @Query("eoi") editorPickOptIn: Boolean?,
    ): Call<ConfigContent>

    @POST("v1/config/developer-mode/authorize")
    fun authorizeDeveloperMode(
        @Body body: DevModeAuthBody,
    ): Call<ResponseBody>
}
