package com.samsung.android.app.spage.news.main.maintab.dialogs

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.SignedOutAccountInfo
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.analytics.AnalyticsService
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaConfig
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnBoardingPreferenceDataSource
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnboardingDataSource
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentRoom
import com.samsung.android.app.spage.news.data.onboarding.repository.OnboardingRepositoryImpl2
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.domain.age.entity.AgeGroup
import com.samsung.android.app.spage.news.domain.age.repository.AgeRepository
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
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

/** The main tab's age dialog task, on the age group that the repository reports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgeLimitationDialogTaskTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val room = LegalConsentRoom.create(context)

    private val ages = object : AgeRepository {
        var group: AgeGroup? = null
        override fun isAgeVerified() = group == AgeGroup.LIMITED_AGE
        override fun getAge() = 14
        override fun getAgeGroup() = group
    }

    @Before
    fun start() {
        AppContextHolder.appContext = context
        startKoin {
            modules(
                systemKoinModule(context),
                module {
                    single<AccountRepository> { AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo) }
                    single<AgeRepository> { ages }
                    // The dialogs' analytics.
                    single { AnalyticsService() }
                    single<OnboardingDataSource> { OnBoardingPreferenceDataSource(context) }
                    single { room.getLegalConsentDao() }
                    single<OnboardingLocalSource> { OnboardingRepositoryImpl2() }
                    single<UrecaConfig> {
                        object : UrecaConfig {
                            override fun getCampaignId() = "en_US"
                            override fun isOptedIn() = false
                        }
                    }
                },
            )
        }
    }

    @After
    fun stop() {
        stopKoin()
        room.close()
        context.deleteDatabase("legal_consent_db")
    }

    @Test
    fun theDialogShowsAgainWhenItClosesWhileTheBirthdayIsStillMissing() = runBlocking {
        ages.group = AgeGroup.EMPTY_AGE
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "tab").commitNow()
        val task = AgeLimitationDialogTask().apply { attach(fragment, null) }
        val shown = { fragment.childFragmentManager.findFragmentByTag("AgeLimitationNoAgeDialog") as DialogFragment? }

        assertTrue(task.isNeedToRunTask())
        task.run(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val first = shown()!!
        // Go to account: the dialog closes while the account app opens.
        (first.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNotSame(first, shown())
        assertTrue(shown()?.dialog?.isShowing == true)
    }
}
