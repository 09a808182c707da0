/*
 * Hosts the publisher screen as a single PublisherFragment inside a fragment container, with
 * edge-to-edge layout and a configured navigation bar. onCreate sets the content view before
 * ensureFragment runs, because the fragment is added into R.id.fragment_container_view from that
 * layout. Search intents delivered to the running activity through onNewIntent pass their query to
 * the fragment found through publisherFragment and send an analytics event.
 */
package com.samsung.android.app.spage.news.ui.publisher.view

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.fragment.transaction
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.systemui.SystemUiController
import com.samsung.android.app.spage.news.ui.common.base.BaseActivity

class PublisherActivity : BaseActivity() {

    private val logger: DebugLog by lazy {
        DebugLog().apply { tag = "PublisherActivity" }
    }

    /**
     * Looks up the fragment each time it is read; this is null until the add transaction has run.
     */
    val publisherFragment: PublisherFragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container_view) as PublisherFragment?

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onCreate", 0))

        setContentView(R.layout.layout_fragment_container_view)

        SystemUiController.setupNavigationBar(this)
        SystemUiController.applyEdgeToEdge(this)
        ensureFragment()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only ACTION_SEARCH intents are handled; a missing QUERY extra skips the fragment update
        // but the analytics event is still sent.
        if (intent?.action == Intent.ACTION_SEARCH) {
            intent.getStringExtra(SearchManager.QUERY)?.let { publisherFragment?.setSearchText(it) }
            SaLogger.sendEvent(
                AnalyticsScreen3.PUBLISHER,
                SaEvent.PUBLISHER_SEARCH_VOICE
            )
        }
    }

    private fun ensureFragment() {
        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // this check keeps a second PublisherFragment from being stacked in the container.
        if (publisherFragment == null) {
            supportFragmentManager.transaction {
                add(
                    R.id.fragment_container_view,
                    PublisherFragment.newInstance()
                )
            }
        }
    }
}
