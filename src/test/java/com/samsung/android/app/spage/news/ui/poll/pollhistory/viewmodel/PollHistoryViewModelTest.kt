package com.samsung.android.app.spage.news.ui.poll.pollhistory.viewmodel

import android.app.Application
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoryInfoEntity
import com.samsung.android.app.spage.news.domain.poll.entity.PollOptionResponse
import com.samsung.android.app.spage.news.domain.poll.entity.PollResponse
import com.samsung.android.app.spage.news.domain.poll.repository.PollRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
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

/**
 * The poll history screen's list, built from the polls the repository loads and the votes kept on
 * the device. The repository here holds the server's answer in memory (its Room and network
 * sources belong to the data part).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PollHistoryViewModelTest {
    private val served = MutableStateFlow<List<PollResponse>?>(null)
    private var loads = 0

    private val repository = object : PollRepository {
        override suspend fun loadPolls(): Any? {
            loads++
            served.value = listOf(
                poll("p1", showVoteCount = true, 1, 2, 0),
                poll("p2", showVoteCount = false, 5, 5),
                poll("p1", showVoteCount = true, 9, 9, 9),
                poll("p3", showVoteCount = true, 0, 0),
            )
            return Unit
        }

        override fun observePolls(): Flow<List<PollResponse>?> = served
        override fun observeVotes(): Flow<List<PollHistoryInfoEntity>> = flowOf(listOf(vote("p1", userChoice = 1)))
        override suspend fun deletePoll(p0: String?): Int = error("not used")
        override fun observePoll(pollId: String?): Flow<PollHistoryInfoEntity?> = error("not used")
        override fun observePollResults(): Flow<Boolean> = error("not used")
        override suspend fun savePoll(p0: PollData?): Any? = error("not used")
        override suspend fun savePollState(p0: Boolean): Any? = error("not used")
        override suspend fun submitVote(p0: String?): PollResponse? = error("not used")
        override suspend fun vote(p0: String?, p1: Int): PollResponse? = error("not used")
    }

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin { modules(module { single<PollRepository> { repository } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
    }

    @Test
    fun theHistoryListsEachPollOnceWithItsSharesAndTheDevicesVote() = runBlocking {
        val viewModel = PollHistoryViewModel()
        assertNull(viewModel.scope.value)

        val items = withTimeout(5_000) { viewModel.scope.first { it != null } }!!

        assertEquals(1, loads)
        assertEquals(listOf("p1", "p2", "p3"), items.map { it.id })
        val first = items[0].options
        assertEquals(listOf("33%", "67%", "0%"), first.map { it.percentString })
        assertEquals(listOf("(1)", "(2)", "(0)"), first.map { it.countString })
        assertEquals(listOf(false, true, false), first.map { it.isSelected })
        // A poll that hides its counts shows none, and a poll with no vote on the device has no
        // option selected.
        assertEquals(listOf("", ""), items[1].options.map { it.countString })
        assertEquals(listOf(false, false), items[1].options.map { it.isSelected })
        // A poll with no votes at all gives every option no share, not a division by zero.
        assertEquals(listOf("0%", "0%"), items[2].options.map { it.percentString })
    }

    private fun poll(id: String, showVoteCount: Boolean, vararg votes: Int) = PollResponse(
        pollId = id,
        question = "Q $id",
        optionResults = votes.mapIndexed { i, v -> PollOptionResponse("option $i", v) },
        startDateTime = "2026-01-01T00:00:00Z",
        endDateTime = "2026-01-08T00:00:00Z",
        showVoteCount = showVoteCount,
    )

    private fun vote(id: String, userChoice: Int) = PollHistoryInfoEntity(
        pollId = id,
        pollPeriodStart = "",
        pollPeriodEnd = "",
        pollQuestion = "",
        userChoice = userChoice,
        options = emptyList(),
        topicId = "",
        topicTitle = "",
        showVoteCount = 1,
    )
}
