package com.samsung.android.app.spage.news.data.push.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.SignedOutAccountInfo
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.answering
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig
import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceCreateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.TopicsUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.push.PushApi
import com.samsung.android.app.spage.news.data.api.webserver.push.PushHeaders
import com.samsung.android.app.spage.news.data.app_info.DefaultAppInfo
import com.samsung.android.app.spage.news.data.push.datasource.PushDataSourceImpl
import com.samsung.android.app.spage.news.data.push.datasource.PushDataStore
import com.samsung.android.app.spage.news.data.push.datasource.PushNotificationDataSource
import com.samsung.android.app.spage.news.data.push.datasource.PushRemoteDataSource
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.edition.entity.NewsEdition
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.exception.PushDeviceNotRegisteredException
import com.samsung.android.app.spage.news.domain.push.mapper.PushTopicMapper
import com.samsung.android.app.spage.server.LocalServer
import com.samsung.android.sdk.smp.common.preference.SmpPreferences
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Push device registration and topic subscriptions through PushRepositoryImpl2, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushRepositoryImpl2Test {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    private val api: PushApi =
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().apply { PushHeaders.getHeaders(request).forEach { (k, v) -> header(k, v) } }.build())
        }.build().let { client ->
            Retrofit.Builder().baseUrl(WebServerConfig.baseUrl + "push-device-v2-svc/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(PushApi::class.java)
        }

    /** Only the edition id is read while registering. */
    private val edition = object : EditionRepository {
        override suspend fun clearEdition() = error("unused")
        override suspend fun fetchEdition() = error("unused")
        override suspend fun refreshEdition() = error("unused")
        override fun getEditionId() = "US"
        override fun getString(id: Int) = error("unused")
        override suspend fun loadEditions() = error("unused")
        override fun observeEdition(): Flow<List<NewsEdition>> = error("unused")
        override fun observeEditionList(): Flow<String> = error("unused")
        override suspend fun saveEdition(editionId: String) = error("unused")
    }

    init {
        AppContextHolder.appContext = context
        startKoin {
            modules(
                systemKoinModule(context),
                module {
                    single<AppInfoProvider> { DefaultAppInfo(context) }
                    single<AccountRepository> { AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo) }
                    single<EditionRepository> { edition }
                    single<PublisherRepository> { answering("refreshAll" to listOf("blocked-1")) }
                    single { api }
                    single { PushRemoteDataSource() }
                    single<PushNotificationDataSource> { PushDataSourceImpl(context) }
                    single { PushDataStore(context, get()) }
                },
            )
        }
    }

    @After
    fun stop() {
        pushToken(null)
        stopKoin()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    /** The push SDK's token as it keeps it once FCM hands one over; null clears the SDK's state. */
    private fun pushToken(token: String?) = SmpPreferences.getInstance(context).run {
        if (token == null) {
            clearPreferences()
        } else {
            setPid(token)
            setPtype("fcm")
        }
    }

    /** The device's topics as the server keeps them (unsubscribing nothing answers with the device). */
    private fun uuid() = GlobalContext.get().get<SystemRepository2>().getHashedProductName()

    private fun serverTopics(): String =
        api.unsubscribeTopics(TopicsUpdateRequest(null, uuid(), "NEWS", emptyList())).execute().body()!!.string()

    private fun serverDevice() = JsonParser.parseString(serverTopics()).asJsonObject

    private fun topic(type: PushType) = PushTopicMapper.run { type.toNewsPushTopic() }.topic

    @Test
    fun subscriptionsWaitForTheTokenAndAnUnknownDeviceIsRegisteredAgain() = runBlocking {
        val repository = PushRepositoryImpl2()
        GlobalContext.get().get<PushNotificationDataSource>().setNotificationRead(PushType.EditorPick, true)

        // Without a token nothing is sent; the subscription is kept for after the registration.
        pushToken(null)
        assertTrue(repository.uploadInfo(PushType.EditorPick).exceptionOrNull() is PushDeviceNotRegisteredException)
        pushToken("token-1")
        assertTrue(repository.registerToken(false).isSuccess)
        assertTrue(serverTopics().contains(topic(PushType.EditorPick)))
        assertFalse(serverTopics().contains(topic(PushType.BreakingNews)))

        // A device the server no longer knows (4004) is registered again and the subscription sent again.
        api.deleteDevice(uuid()).execute()
        assertTrue(repository.uploadInfo(PushType.BreakingNews).isSuccess)
        assertTrue(serverTopics().contains(topic(PushType.BreakingNews)))
    }

    @Test
    fun aDeviceTheServerAlreadyHasIsUpdatedWithTheDevicesFactsInstead() = runBlocking {
        // The device as an earlier install registered it, of another edition and version.
        api.createDevice(PushDeviceCreateRequest(null, uuid(), "fcm", "token-0", "US", "US", "US", "700000000", "GB")).execute()
        pushToken("token-1")

        // The registration meets 4001 (already registered) and updates the device instead.
        assertTrue(PushRepositoryImpl2().registerToken(false).isSuccess)
        val device = serverDevice()
        assertEquals("US", device["newsEdition"].asString)
        assertEquals("710011000", device["versionCode"].asString)
        assertEquals("blocked-1", device["blockedPublishers"].asJsonArray.single().asString)
    }
}
