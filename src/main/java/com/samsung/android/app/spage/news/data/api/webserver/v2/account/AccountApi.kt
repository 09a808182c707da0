/*
 * Declares the Retrofit calls for a device's record on the web server. These register the device
 * with legal consent, read, initialise and update its settings (default notification state,
 * notifications, following, hidden), and update or delete the device by id. The @Cache annotation
 * names AccountApiCache as this interface's cache factory. The Retrofit instance's converter
 * parses the typed responses. The other calls return the raw ResponseBody, which the caller must
 * close.
 */
package com.samsung.android.app.spage.news.data.api.webserver.v2.account

import com.samsung.android.app.spage.news.domain.onboarding.entitiy.DeviceInfo
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.LegalConsentInfo
import com.samsung.android.app.spage.news.domain.user.entity.DefaultPushEnabledResponse
import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsDefaultEnabledRequest
import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsRequest
import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsResponse
import com.samsung.android.app.spage.news.domain.user.entity.FollowingSettingsRequest
import com.samsung.android.app.spage.news.domain.user.entity.HiddenSettingsRequest
import com.samsung.android.app.spage.newtrofit.annotations.Cache
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@Cache(factory = AccountApiCache::class)
interface AccountApi {

    @POST("v1/devices")
    fun registerDevice(
        @Body body: LegalConsentInfo,
    ): Call<ResponseBody>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null version sends no vs
     * key. The other four values are non-null and are always sent.
     */
    @GET("v1/devices/settings/notifications/default-enabled")
    fun getDefaultPushEnabled(
        @Query("guid") accountGuid: String,
        @Query("edition") edition: String,
        @Query("scc") simCountryCode: String,
        @Query("ncc") networkCountryCode: String,
        @Query("vs") version: Int?,
    ): Call<DefaultPushEnabledResponse>

    @GET("v1/devices/settings")
    fun getDeviceSettings(
        @Query("guid") accountGuid: String,
        @Query("edition") edition: String,
        @Query("scc") simCountryCode: String,
        @Query("ncc") networkCountryCode: String,
        @Query("vs") version: Int?,
    ): Call<DeviceSettingsResponse>

    /**
     * Unlike the update PUTs below, this call returns a parsed DeviceSettingsResponse rather than
     * a raw body.
     */
    @PUT("v1/devices/settings/init")
    fun initDeviceSettings(
        @Body body: DeviceSettingsRequest,
    ): Call<DeviceSettingsResponse>

    /**
     * The deviceId is URL-encoded into {di}, and updateDeviceInfo addresses the same device by the
     * same segment.
     */
    @DELETE("v1/devices/{di}")
    fun deleteAccountDevice(
        @Path("di") deviceId: String,
    ): Call<ResponseBody>

    @PUT("v1/devices/{di}")
    fun updateDeviceInfo(
        @Path("di") deviceId: String,
        @Body body: DeviceInfo,
    ): Call<ResponseBody>

    @PUT("v1/devices/settings/notifications/default-enabled")
    fun updateDefaultPushEnabled(
        @Body body: DeviceSettingsDefaultEnabledRequest,
    ): Call<ResponseBody>

    @PUT("v1/devices/settings/notifications")
    fun updateNotificationSettings(
        @Body body: DeviceSettingsRequest,
    ): Call<ResponseBody>

    @PUT("v1/devices/settings/following")
    fun updateFollowingSettings(
        @Body body: FollowingSettingsRequest,
    ): Call<ResponseBody>

    @PUT("v1/devices/settings/hidden")
    fun updateHiddenSettings(
        @Body body: HiddenSettingsRequest,
    ): Call<ResponseBody>
}
