/*
 * Runs the home page's part of the start-up flow. When the schedule arrives, it rebuilds the
 * session, points, results and recap from the strings saved in TriviaGlobal storage. It then
 * either asks the controller for fresh game results or moves on to the score page. A later session
 * update opens the questions page, but only while this page is still the current one.
 */
package com.samsung.thesix.page

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.samsung.thesix.TriviaController
import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.TriviaPage
import com.samsung.thesix.gamedata.SessionPoints
import com.samsung.thesix.gamedata.TriviaRecap
import com.samsung.thesix.gamedata.TriviaResults
import org.json.JSONObject

class HomePage(
    app: TriviaController,
    pageView: View
) : TriviaPage(app, "HomePage", pageView) {
    private val logTag2 = "NCD.Trivia.HomePage"

    init {
        interactive = false
        cached = false
        needsRefresh = true
    }

    override fun getPageId() = "intro_page"

    override fun onScheduleFetched() {
        Log.d(logTag2, "* onGameScheduleUpdated")
        // Only the points, results and recap lookups set this flag, so only those three decide
        // between fetching and showing.
        var anyDataMissing = false

        // missing session data is logged but does not trigger a results request
        TriviaGlobal.getStorageValue("session_info_json_key")?.let {
            TriviaGlobal.gameData.parseSession(JSONObject(it))
        } ?: run {
            Log.w(logTag2, "Trivia Session data not found");
        }

        TriviaGlobal.getStorageValue("points_json_key")?.let {
            TriviaGlobal.gameData.sessionPoints = SessionPoints(it)
        } ?: run {
            anyDataMissing = true
            Log.w(logTag2, "Trivia Points data not found");
        }

        TriviaGlobal.getStorageValue("results_json_key")?.let {
            TriviaGlobal.gameData.statsInfo = TriviaResults(it)
        } ?: run {
            anyDataMissing = true
            Log.w(logTag2, "Trivia Results data not found");
        }

        TriviaGlobal.getStorageValue("recap_json_key")?.let {
            TriviaGlobal.gameData.scoreInfo = TriviaRecap(it)
        } ?: run {
            anyDataMissing = true
            Log.w(logTag2, "Trivia Recap data not found");
        }

        // Any missing piece sends a results request to the controller instead of showing a partial
        // score page. For example, stored points and results with no recap still trigger the
        // request.
        if (anyDataMissing) {
            app.requestGameResults()
        } else {
            // Posting to the main looper runs the page switch on the UI thread, whatever thread
            // invoked this callback.
            Handler(Looper.getMainLooper()).post {
                showIntroAfterLoad(this@HomePage)
            }
        }
    }

    override fun onUserInfoFetched() {
        Log.d(logTag2, "* onGameScoreUpdated")
    }

    override fun onSessionFetched() {
        Log.d(logTag2, "* onGameSessionUpdated")
        Handler(Looper.getMainLooper()).post {
            refreshOnSessionChange(this@HomePage)
        }
    }

    companion object {
        private fun showIntroAfterLoad(page: HomePage) {
            page.app.showYourScorePage()
        }

        private fun refreshOnSessionChange(page: HomePage) {
            val currentPage = page.app.currentPage
            // The questions page opens only if home is still the current page, so a late session
            // update does not pull the user away from another page.
            if (currentPage == page.app.homePage) {
                page.app.openQuestionsPage()
            } else {
                Log.w(page.logTag2, "onGameSessionUpdated called while showing ${currentPage?.pageName}")
            }
        }
    }

}
