package com.samsung.android.app.spage.news.domain.tipcard.usecase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.data.tipcard.datasource.TipCardDataSource
import com.samsung.android.app.spage.news.data.tipcard.datasource.TipCardPreferenceDataSource
import com.samsung.android.app.spage.news.data.tipcard.repository.TipCardLocalRepositoryImpl
import com.samsung.android.app.spage.news.data.tipcard.repository.TipCardRepositoryImpl
import com.samsung.android.app.spage.news.domain.tipcard.entity.NewsTipEventType
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tip card's rejections and its rest period, as the tip-card use cases read them from the stored tips. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TipCardRejectRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        startKoin {
            modules(
                systemKoinModule(context),
                module {
                    single<TipCardDataSource> { TipCardPreferenceDataSource(context) }
                    single<TipCardLocalRepository> { TipCardLocalRepositoryImpl() }
                    single<TipCardRepository> { TipCardRepositoryImpl() }
                },
            )
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun aTipIsOverAfterThreeRejectionsAndRestsAWeekAfterTheLastOne() = runBlocking(Dispatchers.IO) {
        val tip = TipType.LocalNewsTipType
        val local: TipCardLocalRepository = TipCardLocalRepositoryImpl()
        val exceeded = IsTipCardExceedRejectCountUseCase()
        val elapsed = DisposeElapsedUseCase()

        // Never shown: no rejection and no rest period to wait for.
        assertFalse(exceeded.isRejectCountExceeded(tip).first())
        assertTrue(elapsed.observeElapsedState(tip).first())

        repeat(2) { local.deleteTipCard(tip) }
        local.removeTipCard(tip)
        assertFalse(exceeded.isRejectCountExceeded(tip).first())
        assertFalse(elapsed.observeElapsedState(tip).first())

        local.deleteTipCard(tip)
        assertTrue(exceeded.isRejectCountExceeded(tip).first())
        // Clearing the history starts the count and the rest period over.
        local.saveTipCard(tip)
        assertFalse(exceeded.isRejectCountExceeded(tip).first())
        assertTrue(elapsed.observeElapsedState(tip).first())
    }

    @Test
    fun aNotNowClickCountsARejectionAndHidesTheTipButTheFeedsLocalNewsTipStays() = runBlocking(Dispatchers.IO) {
        val local: TipCardLocalRepository = GlobalContext.get().get()
        val click = TipCardButtonClickUseCase()

        click.onButtonClick(NewsTipEventType(TipType.BreakingNewsTipType, isPositive = false))
        assertEquals(1, local.observeDismissed(TipType.BreakingNewsTipType).first())
        // The priority list leaves out the tip that was last updated.
        assertEquals(TipType.BreakingNewsTipType, local.observeCount().first())

        click.onButtonClick(NewsTipEventType(TipType.LocalNewsTipType, isPositive = false))
        assertEquals(1, local.observeDismissed(TipType.LocalNewsTipType).first())
        assertEquals(TipType.BreakingNewsTipType, local.observeCount().first())
    }
}
