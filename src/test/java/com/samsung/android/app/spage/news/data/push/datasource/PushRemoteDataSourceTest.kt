package com.samsung.android.app.spage.news.data.push.datasource

import android.app.Application
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig
import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceCreateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.TopicsUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.push.PushApi
import com.samsung.android.app.spage.news.data.api.webserver.push.PushHeaders
import com.samsung.android.app.spage.news.domain.push.exception.PushDeviceAlreadyRegisteredException
import com.samsung.android.app.spage.news.domain.push.exception.PushDeviceNotRegisteredException
import com.samsung.android.app.spage.newtrofit.HttpErrorResult
import com.samsung.android.app.spage.newtrofit.ThrowableResult
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.converter.gson.GsonConverterFactory

/** The push-device service's error codes as PushRemoteDataSource turns them into results, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushRemoteDataSourceTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    private val api: PushApi =
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().apply { PushHeaders.getHeaders(request).forEach { (k, v) -> header("$k", "$v") } }.build())
        }.build().let { client ->
            Retrofit.Builder().baseUrl(WebServerConfig.baseUrl + "push-device-v2-svc/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(PushApi::class.java)
        }

    init {
        startKoin { modules(module { single { api } }) }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    @Test
    fun aRepeatedRegistrationAndAnUnknownDeviceBecomeTheirExceptionsAndOtherErrorsStayHttpErrors() = runBlocking {
        val source = PushRemoteDataSource()
        val device = PushDeviceCreateRequest(null, "uuid-1", "FCM", "token-1", "US", "US", "US", "710011000", "US")
        assertTrue(source.createDevice(device) !is HttpErrorResult)

        // 4001 comes with HTTP 400, 4004 with HTTP 404.
        val repeated = source.createDevice(device)
        assertTrue((repeated as ThrowableResult).throwable is PushDeviceAlreadyRegisteredException)
        val unknown = source.subscribeTopics(TopicsUpdateRequest(null, "uuid-2", "news", listOf("breaking")))
        assertTrue((unknown as ThrowableResult).throwable is PushDeviceNotRegisteredException)

        // A 400 whose body carries another code is left as the HTTP error.
        val invalid = source.createDevice(device.copy(uuid = "uuid-3", pushToken = ""))
        assertEquals(400, (invalid as HttpErrorResult).value.code())
    }
}
