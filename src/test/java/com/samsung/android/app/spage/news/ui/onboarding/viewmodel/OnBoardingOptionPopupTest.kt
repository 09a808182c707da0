package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import android.app.Application
import com.samsung.android.app.spage.news.domain.config.entity.PushConfig
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.OnBoardingState
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import com.samsung.android.app.spage.news.domain.push.usecase.PushStatusUseCase
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The startup option popup: which pushes it offers, and which entry point the onboarding state gives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnBoardingOptionPopupTest {
    private val subscribed = mutableSetOf<PushType>()

    @Before
    fun setUp() {
        val repository = object : PushSubscriptionRepository {
            override fun observeStatus(pushType: PushType) = flowOf<Long?>(null)
            override fun observeSubscription(pushType: PushType) = flowOf(pushType in subscribed)
            override suspend fun saveSubscription(pushType: PushType, subscribed: Boolean) = Unit
        }
        startKoin { modules(module { single<PushSubscriptionRepository> { repository }; single { PushStatusUseCase() } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun config(breaking: Boolean, editorPick: Boolean, interactive: Boolean) =
        PushConfig(null, breaking, editorPick, false, interactive, null, false, null, null, null)

    private fun popupItems(config: PushConfig) = runBlocking {
        PushOptionsFlow(flowOf(config), OnBoardingViewModel()).first().map { (it as LegalOptionInfo).type }
    }

    @Test
    fun popupOffersEachSupportedPushThatIsNotOnYet() {
        assertEquals(
            listOf(ConsentType.BREAKING_NEWS, ConsentType.EDITORS_PICK, ConsentType.INTERACTIVE_NOTIFICATION),
            popupItems(config(breaking = true, editorPick = true, interactive = true)),
        )
        subscribed += PushType.EditorPick
        assertEquals(listOf(ConsentType.BREAKING_NEWS), popupItems(config(breaking = true, editorPick = true, interactive = false)))
        subscribed += PushType.BreakingNews
        assertEquals(emptyList<ConsentType>(), popupItems(config(breaking = true, editorPick = true, interactive = false)))
    }

    @Test
    fun entryPointFollowsTheOnboardingState() {
        val resolve = OptionViewTypeResolver(OnBoardingViewModel())
        assertEquals(OnboardingEntryPoint.OPTIONAL_ITEMS_POPUP, resolve(OnBoardingState.COMPLETED, false, true))
        assertNull(resolve(OnBoardingState.COMPLETED, true, false))
        assertEquals(OnboardingEntryPoint.RE_AGREE_FROM_SAMSUNG_FREE, resolve(OnBoardingState.NEED_PN_UPDATE, true, false))
        assertEquals(OnboardingEntryPoint.PN_UPDATE_POPUP, resolve(OnBoardingState.NEED_PN_UPDATE, false, true))
        assertNull(resolve(OnBoardingState.WELCOME, true, true))
    }
}
