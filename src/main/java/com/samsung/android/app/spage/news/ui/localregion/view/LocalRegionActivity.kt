package com.samsung.android.app.spage.news.ui.localregion.view

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.fragment.transaction
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.systemui.SystemUiController

/**
 * @brief Activity hosting the [LocalRegionFragment] for searching local regions.
 *
 * Handles [Intent.ACTION_SEARCH] (voice search) by forwarding the query to the
 * fragment's [LocalRegionFragment.onSearchQueryChanged].
 */
class LocalRegionActivity : AppCompatActivity() {
    /** Activity-scoped debug logger for lifecycle tracing. */
    private val logger: DebugLog by lazy {
        // Created on first log call, which is the onCreate trace.
        DebugLog().apply { tag = "LocalRegionActivity" }
    }

    /** Adds [LocalRegionFragment] to the container if not already present. */
    private fun addFragmentIfAbsent() {
        // After recreation the fragment manager restores the fragment on its own, so adding again
        // would put a second instance in the container.
        if (findFragment() == null) {
            supportFragmentManager.transaction {
                add(R.id.fragment_container_view, LocalRegionFragment.newInstance())
            }
        }
    }

    /**
     * Finds the currently attached [LocalRegionFragment] in the container.
     *
     * @return The [LocalRegionFragment] instance, or null if not yet attached.
     */
    fun findFragment(): LocalRegionFragment? {
        // A fragment of any other type in this container makes the cast throw.
        return supportFragmentManager.findFragmentById(R.id.fragment_container_view) as LocalRegionFragment?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        logger.i(LogUtils2.indent("onCreate", 0))

        setContentView(R.layout.layout_fragment_container_view)
        SystemUiController.setupNavigationBar(this)
        SystemUiController.enableEdgeToEdge(this)

        // Runs after setContentView so the container view from the layout exists.
        addFragmentIfAbsent()
    }

    /**
     * Only intents delivered to an already running instance are checked here. A search intent that
     * starts the activity goes through onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Handle voice search intent
        if (intent != null && Intent.ACTION_SEARCH == intent.action) {
            // The query may be null and is forwarded unchanged.
            val query = intent.getStringExtra(SearchManager.QUERY)
            // With no fragment attached the query is dropped, but the analytics event below is
            // still logged.
            findFragment()?.onSearchQueryChanged(query)
            SaLogger.log(AnalyticsScreen3.LOCAL_REGION, SaEvent.LOCAL_REGION_SEARCH_VOICE)
        }
    }
}
