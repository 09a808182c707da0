package com.samsung.android.app.spage.news.ui.game

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonParser
import com.msc.sa.service.RequestService
import com.samsung.android.app.spage.server.LocalServer
import com.samsung.android.app.spage.start.LauncherStart
import com.samsung.thesix.GameStatusManager
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/**
 * README's start (a shop demo device): the News tab's quiz card (TheSix) signs in to the local server's trivia service with the
 * account app's token and shows the day's first question with its options; once the account has played the session, the
 * game's next update shows its score card (score and tier). A sandbox of its own: App Startup starts Koin once a process.
 */
@RunWith(LauncherStart.Runner::class)
@Config(instrumentedPackages = ["com.samsung.android.app.spage.news.ui.game.thesix"])
class TheSixCardShowTest {
    @After
    fun stop() = stopKoin()

    private fun View.nodes(): List<SemanticsNode> =
        (if (this is ViewRootForTest) semanticsOwner.unmergedRootSemanticsNode.let { listOf(it) + it.all() } else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).nodes() } } ?: emptyList())

    private fun SemanticsNode.all(): List<SemanticsNode> = children + children.flatMap { it.all() }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The trivia service as the game app calls it, for the account app's account. */
    private fun trivia(path: String, body: String? = null, token: String? = null) =
        HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create(System.getProperty(LocalServer.URL_PROPERTY) + "trivia/" + path))
                .method(if (body == null) "GET" else "POST", if (body == null) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
                .apply { token?.let { header("Authorization", "Bearer $it") } }.build(),
            HttpResponse.BodyHandlers.ofString(),
        ).body().let { JsonParser.parseString(it).asJsonObject["data"].asJsonObject }

    @Test
    fun quizCardShowsTheQuestionThenTheScore() {
        LauncherStart.prepareDevice(shopDemo = true)
        val activity = LauncherStart.launchAndLoad()
        val root = activity.window.decorView
        val scroll = root.nodes().first { n -> n.config.getOrNull(SemanticsActions.ScrollToIndex) != null && n.all().any { "Top stories" in it.text() } }
        // Down the News tab's list, section by section, twice (the game's data comes after its section).
        fun shown(): Set<String> = buildSet {
            repeat(2) {
                for (i in 0 until 14) {
                    if (runCatching { scroll.config[SemanticsActions.ScrollToIndex].action!!.invoke(i) }.isFailure) break
                    LauncherStart.load(20)
                    addAll(LauncherStart.textsOf(root))
                }
            }
        }
        val quiz = shown()
        assertTrue("quiz card missing: $quiz", quiz.containsAll(listOf("Which planet is known as the Red Planet?", "Venus", "Mars", "Jupiter", "Mercury")))

        // The account plays today's session (four of six right, three seconds each), as the game app does.
        val signIn = trivia("iam/api/v1/user/any/token", """{"type":"samsung-any","data":{"userId":"${RequestService.GUID}","accessToken":"${RequestService.ACCESS_TOKEN}"}}""")
        val token = signIn["token"].asJsonObject["access"].asJsonObject["token"].asString
        val session = trivia("api/v1/session/schedule", token = token)["current_session"].asJsonObject["session_id"].asString
        val letters = listOf("tq1" to "B", "tq2" to "C", "tq3" to "A", "tq4" to "B", "tq5" to "B", "tq6" to "A")
        val answers = letters.joinToString(",") { (q, l) -> """{"question_id":"$q","letter":"$l","response_time_secs":3.0}""" }
        trivia("api/v1/user/${signIn["userId"].asString}/trivia/bulk", """{"session_id":"$session","results":[$answers]}""", token)
        // The game's next update (GameStatusManager's scheduled work) reads the played session's points and recap.
        runBlocking { GameStatusManager.refreshGameState() }
        val score = shown()
        assertTrue("score card missing: $score", score.containsAll(listOf("Your score", "4", "/6", "Contender")))
    }
}
