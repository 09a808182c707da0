package com.samsung.android.app.spage.news.ui.game.event

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.SignedOutAccountInfo
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.analytics.braze.BrazeDisplayZone
import com.samsung.android.app.spage.news.analytics.braze.BrazeOptions
import com.samsung.android.app.spage.news.common.analytics.AnalyticsService
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaConfig
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnBoardingPreferenceDataSource
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnboardingDataSource
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentRoom
import com.samsung.android.app.spage.news.data.onboarding.repository.OnboardingRepositoryImpl2
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.game.model.GameConfig
import com.samsung.android.app.spage.news.ui.common.model.BrazePageType
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.common.model.UrecaPageType
import com.samsung.android.app.spage.news.ui.game.model.DEFAULT
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.thesix.GameStatusManager
import com.samsung.thesix.TriviaAppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The For You trivia card's clicks: the quiz and the results button both open the trivia app with
 * the game's client id (and log the click through the app's analytics).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TheSixSectionEventHandlerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val room = LegalConsentRoom.create(app)
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        AppContextHolder.appContext = app
        startKoin {
            modules(systemKoinModule(app), module {
                single<AccountRepository> { AccountSourceFactory.createAccountSource(app, SignedOutAccountInfo) }
                single { AnalyticsService() }
                single<OnboardingDataSource> { OnBoardingPreferenceDataSource(app) }
                single { room.getLegalConsentDao() }
                single<OnboardingLocalSource> { OnboardingRepositoryImpl2() }
                single<UrecaConfig> {
                    object : UrecaConfig {
                        override fun getCampaignId() = "en_US"
                        override fun isOptedIn() = false
                    }
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        room.close()
        app.deleteDatabase("legal_consent_db")
    }

    private val section = SectionItem(
        sectionId = "six", sectionName = "The Six", sectionType = SectionType.TheSix, sectionSummary = "", followingType = "",
        isFollowed = false, templateType = TemplateType.LIST_3, sectionCurationType = "",
    )
    private val logInfo = TemplateLogInfo(
        saScreen = AnalyticsScreen3.NOTIFICATION_CENTER,
        urecaPageType = UrecaPageType(tabName = "foryou", displayZone = "foryou_l1"),
        brazePageType = BrazePageType(BrazeOptions.Unknown, BrazeDisplayZone.Unknown),
    )

    private fun click(event: TheSixSectionEvent) =
        TheSixSectionEventHandler().handleClick(TemplateSectionEventData(event, section, PageType.ForYouTabL1, logInfo), activity)

    @Test
    fun theQuizAndTheResultsOpenTheTriviaAppWithTheGamesId() {
        val ready = DEFAULT.copy(gameReady = true, firstQuestion = GameStatusManager.TriviaQuestion("Q?", listOf("a", "b")))

        click(TheSixSectionEvent.QuizBodyClicked(ready))
        val quiz = shadowOf(activity).nextStartedActivity
        click(TheSixSectionEvent.ResultAndTidbitsClicked(ready.copy(gameReady = false, score = 5)))
        val results = shadowOf(activity).nextStartedActivity

        listOf(quiz, results).forEach {
            assertEquals(TriviaAppActivity::class.java.name, it.component?.className)
            assertEquals(GameConfig.getCachedGameId(), it.getStringExtra("client_id"))
        }
    }
}
