package com.samsung.android.app.spage.news.data.api.webserver

import com.google.gson.Gson
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.api.webserver.gatekeeper.GateKeeperApi
import com.samsung.android.app.spage.news.data.api.webserver.gatekeeper.GateKeeperHeaders
import com.samsung.android.app.spage.news.data.api.webserver.model.GateKeeperRequestContent
import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceCreateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushTokenUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushV2DeviceErrorRsp
import com.samsung.android.app.spage.news.data.api.webserver.model.TopicsUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.push.PushApi
import com.samsung.android.app.spage.news.data.api.webserver.push.PushHeaders
import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import com.samsung.android.app.spage.server.LocalServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The push-device and gatekeeper services, through the app's Retrofit interfaces, URL holder and headers, against the local server. */
class WebServerApisTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    private fun <T> service(path: String, api: Class<T>, headers: HeaderProvider): T {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().apply { headers.getHeaders(request).forEach { (k, v) -> header("$k", "$v") } }.build())
        }.build()
        return Retrofit.Builder().baseUrl(WebServerConfig.baseUrl + path).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(api)
    }

    /** The error body as PushRemoteDataSource reads it. */
    private fun Response<*>.errorCode() = Gson().fromJson(errorBody()!!.charStream(), PushV2DeviceErrorRsp::class.java).code

    @Test
    fun pushDevicesAreKeptAndUnknownOrRepeatedOnesGetTheirErrorCodes() {
        val push = service("push-device-v2-svc/", PushApi::class.java, PushHeaders)
        val device = PushDeviceCreateRequest(null, "uuid-1", "FCM", "token-1", "US", "US", "US", "710011000", "US")
        assertTrue(push.createDevice(device).execute().isSuccessful)
        assertEquals(4001, push.createDevice(device).execute().errorCode())

        val topics = TopicsUpdateRequest(null, "uuid-1", "news", listOf("breaking", "editor_pick"))
        assertTrue(push.subscribeTopics(topics).execute().isSuccessful)
        val left = push.unsubscribeTopics(topics.copy(topics = listOf("breaking"))).execute().body()!!.string()
        assertTrue(left.contains("\"topics\":[\"editor_pick\"]"))
        assertEquals(4004, push.updateToken(PushTokenUpdateRequest(null, "uuid-2", "FCM", "t")).execute().errorCode())

        // The received, displayed and clicked calls of a push are counted.
        assertTrue(push.fetchUrl("v1/callbacks/h1/received").execute().body()!!.string().contains("\"count\":1"))
        assertTrue(push.deleteDevice("uuid-1").execute().isSuccessful)
        assertEquals(4004, push.deleteDevice("uuid-1").execute().errorCode())
    }

    @Test
    fun aWithdrawalIsTheLatestPrivacyActionUntilItsErasureCompletes() {
        val gatekeeper = service("gatekeeper-svc/", GateKeeperApi::class.java, GateKeeperHeaders)
        val request = GateKeeperRequestContent("guid-1", "device-1", "US", "US", "US", 710011000)
        assertNull(gatekeeper.getLatestPrivacyActions("guid-1", "device-1", "US", "US", "US", 1).execute().body()!!.content)

        val withdrawn = gatekeeper.withdrawService(request).execute().body()!!
        val latest = gatekeeper.getLatestPrivacyActions("guid-1", "device-1", "US", "US", "US", 1).execute().body()!!.content
        assertEquals(withdrawn.gkId, latest.gkId)
        assertEquals("GATEKEEPER_WITHDRAW", latest.eventType)
        assertFalse(latest.isWithdrawCompleted)

        assertTrue(gatekeeper.markDataErasureCompleted(request).execute().body()!!.isWithdrawCompleted)
        assertEquals(404, gatekeeper.markDataErasureCompleted(request.copy(deviceId = "device-2")).execute().code())
    }
}
