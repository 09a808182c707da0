package com.samsung.android.app.spage.news.ui.poll

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.PollOption
import com.samsung.android.app.spage.news.domain.poll.entity.PollOptionResponse
import com.samsung.android.app.spage.news.domain.poll.entity.PollResponse
import com.samsung.android.app.spage.news.domain.poll.repository.PollRepository
import com.samsung.android.app.spage.news.domain.poll.usecase.VotePollUseCase
import com.samsung.android.app.spage.news.ui.poll.event.PollEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The quick poll card lists the poll's options; picking one and pressing Vote sends that choice, which the vote use case submits and stores. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: in the shared one, what earlier classes leave behind stops the options' taps.
@Config(application = Application::class, instrumentedPackages = ["com.samsung.android.app.spage.quickpoll"])
class QuickPollOptionListTest {

    @After
    fun tearDown() = stopKoin()

    private fun View.composeRoot(): ViewRootForTest? =
        this as? ViewRootForTest ?: (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() }
        }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** A finger's tap on the [text] that [activity]'s poll shows. */
    private fun tap(activity: ComponentActivity, text: String) {
        val nodes = activity.window.decorView.composeRoot()!!.semanticsOwner.rootSemanticsNode.all()
        val at = nodes.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** An unvoted poll of Yes and No, shown with its events gathered in [events]. */
    private fun showPoll(events: MutableList<UiEvent>): ComponentActivity {
        val poll = PollData(
            topicId = "t", topicTitle = "Topic", pollId = "p1", pollQuestion = "Q?",
            pollOptions = listOf(PollOption("Yes", 3), PollOption("No", 1)), userChoice = PollData.NOT_VOTED,
            startDateTime = "", endDateTime = "", showVoteCount = true,
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { QuickPollOptionList(data = poll, showResult = false, onSectionEvent = { events += it }) }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aPickedOptionIsVotedAndStored() {
        val events = mutableListOf<UiEvent>()
        val activity = showPoll(events)

        fun nodes() = activity.window.decorView.composeRoot()!!.semanticsOwner.rootSemanticsNode.all()
        fun click(text: String) {
            nodes().first { node ->
                node.config.getOrNull(SemanticsActions.OnClick) != null &&
                    node.all().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            }.config[SemanticsActions.OnClick].action!!.invoke()
            shadowOf(Looper.getMainLooper()).idle()
        }
        click("No")
        click("Vote")
        val vote = events.single() as PollEvent.VotePollClicked
        assertEquals(1, vote.data.userChoice)

        val stored = mutableListOf<Any?>()
        startKoin {
            modules(module {
                single<PollRepository> {
                    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PollRepository::class.java)) { _, method, args ->
                        when (method.name) {
                            "vote" -> PollResponse(args[0] as String, "Q?", listOf(PollOptionResponse("Yes", 3), PollOptionResponse("No", 2)), "", "", true)
                            "savePoll" -> { stored += args[0]; Unit }
                            else -> null
                        }
                    } as PollRepository
                }
            })
        }
        runBlocking { VotePollUseCase().votePoll(vote.data.topicId, vote.data.topicTitle, vote.data.pollId, vote.data.userChoice) }
        val saved = stored.single() as PollData
        assertEquals(1, saved.userChoice)
        assertEquals(listOf(PollOption("Yes", 3), PollOption("No", 2)), saved.pollOptions)
    }

    @Test
    fun aTapOnVoteBeforeAnOptionIsPickedSendsNoVote() {
        val events = mutableListOf<UiEvent>()
        val activity = showPoll(events)

        // The Vote button is greyed out while nothing is picked, and a tap on it sends no vote.
        tap(activity, "Vote")
        assertEquals(emptyList<UiEvent>(), events)
        tap(activity, "No")
        tap(activity, "Vote")
        assertEquals(1, (events.single() as PollEvent.VotePollClicked).data.userChoice)
    }

    @Test
    fun aPickOnOnePollIsNotVotedWhenTheCardIsBoundToAnotherPoll() {
        val events = mutableListOf<UiEvent>()
        val first = PollData(
            topicId = "t", topicTitle = "Topic", pollId = "p1", pollQuestion = "Q?",
            pollOptions = listOf(PollOption("Yes", 3), PollOption("No", 1)), userChoice = PollData.NOT_VOTED,
            startDateTime = "", endDateTime = "", showVoteCount = true,
        )
        var poll by mutableStateOf(first)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { QuickPollOptionList(data = poll, showResult = false, onSectionEvent = { events += it }) }
        shadowOf(Looper.getMainLooper()).idle()

        tap(activity, "No")
        // The same card now shows another, unvoted poll: nothing is picked there, so Vote sends nothing.
        poll = first.copy(pollId = "p2", pollQuestion = "Q2?")
        shadowOf(Looper.getMainLooper()).idle()
        tap(activity, "Vote")
        assertEquals(emptyList<UiEvent>(), events)
    }
}
