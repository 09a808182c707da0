package com.samsung.android.app.spage.news.ui.game

import android.content.Context
import android.content.Intent
import com.samsung.android.app.spage.news.domain.game.model.GameConfig
import com.samsung.thesix.TriviaAppActivity

/**
 * Utility object for launching the Trivia app.
 */
object TriviaAppLauncher {

    /**
     * Launch the Trivia app activity.
     * @param context Android context for starting the activity.
     */
    fun launchTriviaApp(context: Context) {

        val intent = Intent(context, TriviaAppActivity::class.java).apply {
            // The cached game id is passed unchanged under the "client_id" extra.
            putExtra("client_id", GameConfig.getCachedGameId())
        }


        context.startActivity(intent)

    }
}
