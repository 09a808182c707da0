package com.samsung.android.app.spage.news.ui.following.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.publisher.usecase.FollowPublisherUseCase
import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsResponse
import com.samsung.android.app.spage.news.domain.user.entity.FollowingSettings
import com.samsung.android.app.spage.news.domain.user.entity.HiddenSettings
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Following a publisher from the following tab: the view model hands the id to the follow use
 * case, which follows it in the publisher repository (as an ETC follow) while fewer than 60 are
 * followed, and leaves the repository alone at 60.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FollowingViewModelTest {
    private val followed = mutableListOf<Pair<String, PublisherCategory2?>>()
    private var followedCount = 0

    private val publishers = object : PublisherRepository {
        override suspend fun refreshFavorites(): Int = followedCount
        override suspend fun updateSubscription(id: String, category: PublisherCategory2?): Boolean {
            followed += id to category
            followedCount++
            return true
        }
        override suspend fun applyChanges(publisher: PublisherData, enabled: Boolean, category: PublisherCategory2?) = error("not used")
        override suspend fun clearCache(): String = error("not used")
        override suspend fun deletePublisher(separator: String): String = error("not used")
        override suspend fun loadArticles(id: String): Boolean = error("not used")
        override suspend fun loadPublisher(id: String): NewsPublisherEntity? = error("not used")
        override suspend fun refreshAll(): List<String> = error("not used")
        override suspend fun resetSubscriptions(): List<String> = error("not used")
        override suspend fun savePublisher(id: String, category: PublisherCategory2?): Boolean = error("not used")
        override suspend fun setSubscribed(forceRefresh: Boolean, reason: String?) = error("not used")
        override suspend fun subscribeAll(list: List<NewsPublisherEntity>): Boolean = error("not used")
        override suspend fun syncSubscriptions(favoriteIds: List<String>?, disabledIds: List<String>?) = error("not used")
        override suspend fun unsubscribe(id: String): Boolean = error("not used")
        override fun observeArticles(id: String): Flow<NewsPublisherEntity?> = emptyFlow()
        override fun observeFavorites(): Flow<List<NewsPublisherEntity>> = emptyFlow()
        override fun observeFollowing(): Flow<FollowingWhatWhere> = emptyFlow()
        override fun observePublisher(nameFilter: String): Flow<List<NewsPublisherEntity>> = emptyFlow()
        override fun observePublishers(): Flow<List<NewsPublisherEntity>> = emptyFlow()
        override fun observeFollowedCount(): Flow<Int> = emptyFlow()
        override fun observeSubscribed(): Flow<List<NewsPublisherEntity>> = emptyFlow()
        override fun observeUnread(): Flow<List<NewsPublisherEntity>> = emptyFlow()
    }

    private val user = object : UserRepository {
        override suspend fun fetchMarketing(): Any? = Unit
        override suspend fun getAccessToken(): Any? = null
        override suspend fun getDeviceSettings() = HiddenSettings()
        override suspend fun getUserInfo(): Any? = null
        override suspend fun getUserProfile(): Any? = null
        override suspend fun logout(): Any? = Unit
        override suspend fun refreshToken() = FollowingSettings()
        override suspend fun updateDeviceSettings(deviceSettingsResponse: DeviceSettingsResponse?, z: Boolean): Any? = null
    }

    private val config = object : ConfigRepository {
        override fun observeConfig() = emptyFlow<Nothing>()
        override fun getClientVersion() = error("not used")
        override fun observeClientVersion() = emptyFlow<Nothing>()
        override suspend fun fetchConfigValue(key: String): Boolean = false
        override suspend fun refreshConfig(force: Boolean, intervalHours: Long) = null
    }

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin {
            modules(
                module {
                    single<PublisherRepository> { publishers }
                    single<UserRepository> { user }
                    single<ConfigRepository> { config }
                    factory { FollowPublisherUseCase() }
                },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
    }

    @Test
    fun followPublisherFollowsItUntilSixtyAreFollowed() {
        val viewModel = FollowingViewModel(SavedStateHandle())

        viewModel.followPublisher("publisher-1")
        assertEquals(listOf("publisher-1" to PublisherCategory2.ETC), followed)

        followedCount = 60
        viewModel.followPublisher("publisher-2")
        assertEquals(listOf("publisher-1" to PublisherCategory2.ETC), followed)
    }
}
