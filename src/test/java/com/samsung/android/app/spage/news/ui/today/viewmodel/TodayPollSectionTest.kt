package com.samsung.android.app.spage.news.ui.today.viewmodel

import android.app.Application
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.PollOption
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Today feed's quick poll card: the poll that the view model holds (after a vote or a load)
 * takes the place of the feed's copy of the same poll, and the feed's first poll is the one the
 * view model is told to load.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TodayPollSectionTest {

    private fun <T : Any> PagingData<T>.items(): List<T> = runBlocking {
        val presenter = object : PagingDataPresenter<T>(mainContext = Dispatchers.Unconfined) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) = Unit
        }
        val job = launch(Dispatchers.Unconfined) { presenter.collectFrom(this@items) }
        presenter.snapshot().items.also { job.cancel() }
    }

    private fun poll(id: String, choice: Int = PollData.NOT_VOTED) = PollData(
        topicId = "t", topicTitle = "Topic", pollId = id, pollQuestion = "Q?",
        pollOptions = listOf(PollOption("yes", 3), PollOption("no", 1)), userChoice = choice,
        startDateTime = "", endDateTime = "", showVoteCount = true,
    )

    private val article = ArticleData(contentId = "a", sectionId = "s", sectionName = "S", sectionType = SectionType.QuickPoll, slotType = SectionType.QuickPoll.key())

    private fun section(type: SectionType, contents: List<SectionItem2>) = SectionItem(
        sectionId = type.value, sectionName = type.value, sectionType = type, sectionSummary = "", followingType = "",
        isFollowed = false, templateType = TemplateType.LIST_3, sectionCurationType = "", contents = contents,
    )

    @Test
    fun theHeldPollReplacesTheFeedsCopyAndPollsComeFirst() {
        val loaded = mutableListOf<String>()
        val headlines = section(SectionType.Headlines, listOf(article))
        val feed = PagingData.from(listOf(headlines, section(SectionType.QuickPoll, listOf(article, poll("p1"), poll("p2")))))
        val voted = poll("p1", choice = 0)

        val items = feed.replacePollInPagingData(voted) { loaded += it }.items()

        assertSame(headlines, items[0])
        assertEquals(listOf(voted, poll("p2"), article), items[1].contents)
        assertEquals(listOf("p1"), loaded)
    }

    @Test
    fun aPollTheFeedDoesNotHoldLeavesTheCardAsItWas() {
        val card = section(SectionType.QuickPoll, listOf(poll("p1")))

        val withOther = PagingData.from(listOf(card)).replacePollInPagingData(poll("p9", choice = 1)) {}.items()
        val withNone = PagingData.from(listOf(card)).replacePollInPagingData(null) {}.items()

        assertEquals(listOf(poll("p1")), withOther[0].contents)
        assertSame(card, withNone[0])
    }
}
