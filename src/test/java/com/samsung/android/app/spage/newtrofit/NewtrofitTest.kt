package com.samsung.android.app.spage.newtrofit

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.newtrofit.annotations.Cache
import com.samsung.android.app.spage.newtrofit.annotations.GlobalHeader
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import com.samsung.android.app.spage.newtrofit.ktx.awaitResponse
import com.samsung.android.app.spage.newtrofit.model.CacheFactory
import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Headers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewtrofitTest {
    class TestCache : CacheFactory {
        override fun create(context: Context) = okhttp3.Cache(File(getApiCacheDir(context), "test"), 1024 * 1024L)
    }

    class ServiceHeaders : HeaderProvider {
        override fun getHeaders(request: Request) = mapOf("X-Service" to "service", "X-Kept" to "service")
    }

    @Cache(factory = TestCache::class)
    @GlobalHeader(headers = [ServiceHeaders::class])
    interface Api {
        @GET("v1/configs")
        @Headers("X-Kept: request")
        fun configs(): Call<String>

        @GET("v1/notices")
        fun notices(): Call<String>
    }

    private val server = MockWebServer().apply { start() }
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun api(config: ApiConfig = ApiConfig()): Api =
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverters()
            .build()
            .createService(Api::class.java, context, config)

    @After
    fun stop() = server.shutdown()

    @Suppress("UNCHECKED_CAST")
    private fun conditional(call: Call<String>, callNetwork: Boolean) =
        ConditionalCacheCall(call as Call<Any?>, { callNetwork }, true) { it }.execute()

    @Test
    fun conditionalCacheCallServesTheCacheAndGoesToTheNetworkOnAMissOrWhenAsked() {
        val api = api()
        server.enqueue(MockResponse().setBody("first").setHeader("Cache-Control", "max-age=600"))
        server.enqueue(MockResponse().setBody("second").setHeader("Cache-Control", "max-age=600"))

        val miss = conditional(api.configs(), callNetwork = false)
        val hit = conditional(api.configs(), callNetwork = false)
        assertEquals("first", miss.body())
        assertEquals("first", hit.body())
        assertEquals(1, server.requestCount)

        val forced = conditional(api.configs(), callNetwork = true)
        assertEquals("second", forced.body())
        assertEquals(2, server.requestCount)
    }

    @Test
    fun aNoCacheResponseIsKeptForTheOfflineCache() {
        val api = api()
        server.enqueue(MockResponse().setBody("first").setHeader("Cache-Control", "no-cache"))
        server.enqueue(MockResponse().setBody("second"))

        conditional(api.configs(), callNetwork = false)
        val cached = conditional(api.configs(), callNetwork = false)
        assertEquals("first", cached.body())
        assertEquals(1, server.requestCount)
    }

    @Test
    fun retryCallStopsAtMaxRetriesWhenARetryThrows() {
        var attempts = 0
        val config = ApiConfig().apply { addInterceptor(Interceptor { attempts++; it.proceed(it.request()) }) }
        var served = 0
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (served++ == 0) MockResponse().setResponseCode(503)
                else MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        }

        val call = RetryCall(api(config).notices(), maxRetries = 1, retryInterval = 0L) { true }

        assertThrows(java.io.IOException::class.java) { call.execute() }
        assertEquals(2, attempts)
    }

    @Test
    fun headerProvidersAddOnlyTheHeadersARequestLacks() {
        val config = ApiConfig().apply {
            addHeader(object : HeaderProvider {
                override fun getHeaders(request: Request) = mapOf("X-Config" to "config", "X-Service" to "config")
            })
        }
        server.enqueue(MockResponse().setBody("\"ok\""))

        api(config).configs().execute()

        val sent = server.takeRequest()
        assertEquals("request", sent.getHeader("X-Kept"))
        assertEquals("service", sent.getHeader("X-Service"))
        assertEquals("config", sent.getHeader("X-Config"))
    }

    @Test
    fun awaitResultSeparatesHttpErrorsFromOtherFailures() = runBlocking {
        val api = api()
        server.enqueue(MockResponse().setBody("\"fine\""))
        server.enqueue(MockResponse().setResponseCode(503))

        val ok = awaitResult { api.notices().awaitResponse() }
        val httpError = awaitResult { api.notices().awaitResponse() }
        server.shutdown()
        val failure = awaitResult { api.notices().awaitResponse() }

        assertEquals("fine", (ok as TaggedValue).value)
        assertEquals(503, (httpError as HttpErrorResult).value.code())
        assertTrue((failure as ThrowableResult).throwable is java.io.IOException)
    }
}
