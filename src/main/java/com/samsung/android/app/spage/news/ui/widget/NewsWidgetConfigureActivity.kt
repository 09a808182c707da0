/*
 * Reads the widget id from the launching intent and, for a valid id, shows the configuration
 * fragment in a single container, building that fragment from the same intent. An invalid id gets
 * a cancelled result instead. setWidgetResult is the one place a result intent is built here, and
 * within this class it is only called with RESULT_CANCELED.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.fragment.transaction
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.systemui.SystemUiController
import com.samsung.android.app.spage.news.ui.common.base.BaseActivity

/**
 * Configuration screen for a single widget id. Save returns RESULT_OK with that id in
 * EXTRA_APPWIDGET_ID; cancel and back leave the result cancelled.
 */
class NewsWidgetConfigureActivity : BaseActivity() {

    private val logger by lazy {
        DebugLog().apply { setTag("NewsWidget-ConfigureActivity") }
    }

    /**
     * Holds the id read in onCreate, or INVALID_APPWIDGET_ID when the intent carried none.
     */
    var appWidgetId = 0

    private fun addFragment() {
        // After a recreation the fragment manager restores the existing fragment, so adding only
        // when the container is empty prevents a second copy stacking on top.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container_view) == null) {
            supportFragmentManager.transaction {
                add(
                    R.id.fragment_container_view,
                    NewsWidgetConfigureFragment.createInstance(intent)
                )
            }
        }
    }

    /**
     * Wraps the id in a fresh intent under EXTRA_APPWIDGET_ID so the host can match the result to
     * the widget being configured.
     */
    fun setWidgetResult(widgetId: Int, result: Int) {
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        setResult(result, resultValue)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra falls back to INVALID_APPWIDGET_ID, so the check below treats an absent
        // id and an explicitly invalid id the same way.
        appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        Log.d(logger.tag, logger.prefix + indent("widgetId : $appWidgetId", 0))

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Log.e(logger.tag, logger.prefix + indent("invalid widget id", 0))
            setWidgetResult(appWidgetId, Activity.RESULT_CANCELED)
            finish()
        }

        setContentView(R.layout.layout_fragment_container_view)
        SystemUiController.setupEdgeToEdge(this)

        addFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(logger.tag, logger.prefix + indent("onDestroy", 0))
    }

}
