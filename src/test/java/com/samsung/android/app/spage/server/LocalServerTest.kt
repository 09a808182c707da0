package com.samsung.android.app.spage.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The local server's own rules, over plain HTTP: paging, filters, votes, kept settings. */
class LocalServerTest {
    private val server = LocalServer.start()
    private val client = HttpClient.newHttpClient()

    @After
    fun stop() = server.stop()

    private fun call(method: String, path: String, body: String? = null): Pair<Int, JsonElement?> {
        val request = HttpRequest.newBuilder(URI.create(server.url() + path))
            .method(method, if (body == null) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
            .header("Content-Type", "application/json")
            .build()
        val response = client.send(request, HttpResponse.BodyHandlers.ofString())
        return response.statusCode() to response.body().takeIf { it.isNotEmpty() }?.let { JsonParser.parseString(it) }
    }

    private fun get(path: String) = call("GET", path).second!!.asJsonObject

    private fun ids(section: JsonObject) = section.getAsJsonArray("contents").map { it.asJsonObject["contentId"].asString }

    @Test
    fun curationPagesFollowTheRequestsFollowsAndBlocks() {
        val first = get("news-svc/v1/for-you/main/news?pn=1&ed=US&fc=sports%7Ctech&bp=p-wire")
        val second = get("news-svc/v1/for-you/main/news?pn=2&ed=US&fc=sports%7Ctech&bp=p-wire")
        val sections = (first.getAsJsonArray("sections") + second.getAsJsonArray("sections")).map { it.asJsonObject }
        assertEquals(listOf("briefing", "tip", "shortcuts", "fc-sports", "fc-tech", "foryou"), sections.map { it["sectionId"].asString })
        assertFalse(first["endOfList"].asBoolean)
        // Blocked publishers never show, and no article shows twice on a tab.
        val all = sections.filter { it.has("contents") }.flatMap { ids(it) }
        assertTrue(all.none { it == "n3" || it == "n7" })
        assertEquals(all.size, all.toSet().size)
        assertTrue(second["endOfList"].asBoolean)
        // The app always sends personalized=false; the followed sections come from its follow lists all the same.
        val followed = (1..3).flatMap { get("news-svc/v1/for-you/main/news?pn=$it&ed=US&fc=tech&fp=p-field&lr=r-ny&personalized=false").getAsJsonArray("sections") }
        assertEquals(listOf("fc-tech", "fp-p-field", "lr-r-ny"), followed.map { it.asJsonObject["sectionId"].asString }.filter { '-' in it })

        val tech = get("news-svc/v1/section/news?st=category&cid=tech&sidx=1&eidx=4&ed=US")
        assertEquals(listOf("n9", "n13", "n22"), ids(tech))
        assertTrue(tech["endOfList"].asBoolean)
        assertEquals(404, call("GET", "news-svc/v1/section/news?cid=nothing").first)
        // The top stories and For you mini pages name no id.
        val top = get("news-svc/v1/section/news?st=top_stories&cid=&pid=&rid=&tid=&sidx=0&eidx=20&ed=US")
        assertEquals("Top stories", top["sectionTitle"].asString)
        assertEquals(ids(top).take(5), ids(get("news-svc/v1/main/news?pn=1&ed=US").getAsJsonArray("sections")[0].asJsonObject))
        assertTrue(ids(get("news-svc/v1/section/news?st=for_you&sidx=0&eidx=20&ed=US")).isNotEmpty())
    }

    @Test
    fun aVoteCountsOnceAndShowsInTheDevicesHistory() {
        assertEquals(400, call("POST", "news-svc/v1/polls/poll-commute?optionIndex=9&mo=d1").first)
        val (status, poll) = call("POST", "news-svc/v1/polls/poll-commute?optionIndex=2&mo=d1")
        assertEquals(200, status)
        assertEquals(16, poll!!.asJsonObject.getAsJsonArray("optionResults")[2].asJsonObject["voteCount"].asInt)
        assertEquals(409, call("POST", "news-svc/v1/polls/poll-commute?optionIndex=2&mo=d1").first)
        assertEquals(409, call("POST", "news-svc/v1/polls/poll-storm?optionIndex=0&mo=d1").first)
        assertEquals(1, get("news-svc/v1/polls/histories?mo=d1").getAsJsonArray("polls").size())
        assertEquals(0, get("news-svc/v1/polls/histories?mo=d2").getAsJsonArray("polls").size())
    }

    @Test
    fun followsAreKeptPerAccountAndLeadThePersonalizedWidget() {
        assertEquals(404, call("GET", "account-v2-svc/v1/devices/settings?guid=g1&edition=US").first)
        call("PUT", "account-v2-svc/v1/devices/settings/following", """{"guid":"g1","edition":"US","categories":["science"]}""")
        val kept = get("account-v2-svc/v1/devices/settings?guid=g1&edition=US")
        assertEquals("science", kept["followingSettings"].asJsonObject.getAsJsonArray("categories")[0].asString)
        assertTrue(kept["defaultPushEnabled"].asBoolean)
        val widget = get("news-svc/v2/external-clients/news-widget/news/personalized?sidx=0&eidx=5&gi=g1&ed=US")
        assertEquals("widget-science", widget.getAsJsonArray("sections")[0].asJsonObject["sectionId"].asString)
        val plain = get("news-svc/v2/external-clients/news-widget/news?sidx=0&eidx=5&gi=g1&ed=US")
        assertEquals("widget-top", plain.getAsJsonArray("sections")[0].asJsonObject["sectionId"].asString)
    }
}
