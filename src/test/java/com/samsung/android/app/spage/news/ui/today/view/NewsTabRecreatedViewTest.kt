package com.samsung.android.app.spage.news.ui.today.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingEvent
import com.samsung.android.app.spage.news.domain.apprating.repository.AppRatingRepository
import com.samsung.android.app.spage.start.LauncherStart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The News tab of README's start (a shop demo device) whose view is destroyed and made again, as the
 * fragment manager does for a fragment that comes back from its back stack.
 */
@RunWith(LauncherStart.Runner::class)
class NewsTabRecreatedViewTest {
    @After
    fun stop() = stopKoin()

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.news.ui.today.view.recreated"])
    fun theStoreReviewOpensWhenItIsReadyAfterTheTabsViewWasMadeAgain() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad() as FragmentActivity
        val tab = main.supportFragmentManager.all().filterIsInstance<BaseNewsFragment>().single { it.isResumed }
        // The store's review of the app is ready for the user.
        val link = "samsungapps://AppRating/com.samsung.android.app.spage"
        loadKoinModules(module {
            single<AppRatingRepository> {
                object : AppRatingRepository {
                    override fun observeEligibility(): Flow<Boolean> = flowOf(true)
                    override suspend fun setAppRatingShown(shown: Boolean) = Unit
                    override fun observeRatingResult(): Flow<Boolean> = flowOf(true)
                    override fun observeRatingPrompt(): Flow<String> = flowOf(link)
                    override fun observeRating(appRatingEvent: AppRatingEvent): Flow<Int> = flowOf(0)
                    override suspend fun loadRatingState() = Unit
                    override suspend fun clearRatingData() = Unit
                    override suspend fun onUserEngagementEventHappened(appRatingEvent: AppRatingEvent, value: Int?) = Unit
                }
            }
        })
        // The tab's view is destroyed and made again.
        tab.parentFragmentManager.beginTransaction().detach(tab).commitNow()
        tab.parentFragmentManager.beginTransaction().attach(tab).commitNow()
        LauncherStart.load(20)

        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.dataString == link })
    }
}
