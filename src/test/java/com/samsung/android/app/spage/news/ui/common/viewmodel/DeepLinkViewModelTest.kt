package com.samsung.android.app.spage.news.ui.common.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkViewModelTest {
    private val viewModel = DeepLinkViewModel()

    @Test
    fun onlyNewsAndReadLinksOutsideTheElectionTabReachTheFeedOnce() {
        viewModel.handleDeepLinkUri(Uri.parse("sampleapp://app.example?action=read&tab=foryou"))
        val holder = viewModel.deepLinkLiveData.value
        assertEquals("foryou", holder?.take()?.getQueryParameter("tab"))
        assertNull(holder?.take())

        viewModel.handleDeepLinkUri(Uri.parse("sampleapp://app.example?action=mini&tab=news"))
        viewModel.handleDeepLinkUri(Uri.parse("sampleapp://app.example?action=news&tab=election"))
        viewModel.handleDeepLinkUri(Uri.parse("sampleapp://app.example?tab=news"))
        assertSame(holder, viewModel.deepLinkLiveData.value)
    }

    @Test
    fun everyIntentIsHandedOn() = runBlocking {
        val intent = Intent(Intent.ACTION_VIEW)
        viewModel.handleIntent(intent)
        assertSame(intent, viewModel.intentFlowPublic.first())
    }
}
