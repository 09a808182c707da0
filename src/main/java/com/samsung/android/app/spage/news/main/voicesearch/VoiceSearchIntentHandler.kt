/*
 * Passes the query extra of an ACTION_SEARCH intent to the shared VoiceSearchViewModel. Other
 * intents are ignored.
 */
package com.samsung.android.app.spage.news.main.voicesearch

import android.app.SearchManager
import android.content.Intent

class VoiceSearchIntentHandler {
    fun handleIntent(intent: Intent?) {
        if (intent == null || intent.action != Intent.ACTION_SEARCH) return
        val query = intent.getStringExtra(SearchManager.QUERY)
        VoiceSearchViewModel.getInstance().setQuery(query)
    }
}
