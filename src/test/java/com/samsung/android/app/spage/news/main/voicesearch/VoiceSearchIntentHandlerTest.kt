package com.samsung.android.app.spage.news.main.voicesearch

import android.app.Application
import android.app.SearchManager
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceSearchIntentHandlerTest {

    @Test
    fun aSearchIntentHandsItsQueryOnOnceAndOtherIntentsAreIgnored() {
        val handler = VoiceSearchIntentHandler()
        val viewModel = VoiceSearchViewModel.getInstance()

        handler.handleIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "weather today"))
        val holder = viewModel.value!!
        assertEquals("weather today", holder.take())
        assertNull(holder.take())

        handler.handleIntent(Intent(Intent.ACTION_VIEW).putExtra(SearchManager.QUERY, "ignored"))
        handler.handleIntent(null)
        assertSame(holder, viewModel.value)
    }
}
