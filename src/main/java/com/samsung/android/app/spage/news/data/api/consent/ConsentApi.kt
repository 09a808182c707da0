package com.samsung.android.app.spage.news.data.api.consent

import com.samsung.android.app.spage.common.account.SamsungAccountConsentData
import com.samsung.android.app.spage.newtrofit.annotations.Cache
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Consent API interface.
 *
 * Provides endpoints for retrieving required consent information.
 * Disk caching is enabled.
 */
@Cache(factory = SamsungConsentApiCache::class)
internal interface ConsentApi {

    /**
     * Retrieves required consent information.
     *
     * @param authorization Authorization header, the Bearer token by default
     * @param appId x-app-id header
     * @param accountGuid x-user-id header
     * @param type Consent type
     * @param appKey Application key for identification
     * @param appRegion Application region
     * @param language Language code
     * @param region Region code
     * @return Call containing list of consent data
     */
    @GET("v1/consent/required")
    fun getRequiredConsent(
        @Header("Authorization") authorization: String = ConsentAccountHelper.getBearerTokenProvider().invoke(),
        @Header("x-app-id") appId: String = ConsentAccountHelper.getAccessTokenProvider().invoke(),
        @Header("x-user-id") accountGuid: String,
        @Query("type") type: String,
        @Query("appKey") appKey: String = ConsentAccountHelper.getAccessTokenProvider().invoke(),
        @Query("applicationRegion") appRegion: String,
        @Query("language") language: String,
        @Query("region") region: String,
    ): Call<List<SamsungAccountConsentData>>

}
