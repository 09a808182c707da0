/*
 * Hosts the poll history screen. On creation it turns on edge-to-edge drawing and sets up the
 * navigation bar. It then inflates a layout holding a single fragment container and adds a
 * PollHistoryFragment to it. The fragment is added only while that container is still empty.
 */
package com.samsung.android.app.spage.news.ui.poll.pollhistory.view

import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.fragment.transaction
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.systemui.SystemUiController

class PollHistoryActivity : AppCompatActivity() {
    private val logger by lazy { createLogger() }

    private fun createLogger() =
        DebugLog().apply {
            tag = "PollHistoryActivity"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so the window is configured before any
        // content is attached.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)
        Log.i(logger.tag, "${logger.prefix}${LogUtils2.indent("onCreate", 0)}")

        setContentView(LayoutResources.layout_fragment_container_view)

        SystemUiController.setupNavigationBar(this)
        SystemUiController.enableEdgeToEdge(this)

        addHistoryFragment()
    }

    private fun addHistoryFragment() {
        // After a configuration change or a restore, the fragment manager has already recreated
        // the fragment in this container. This check keeps a second copy from being stacked on top
        // of it.
        if (supportFragmentManager.findFragmentById(ViewIdResources.fragment_container_view) == null) {
            supportFragmentManager.transaction { commitFragment(this) }
        }
    }

    private fun commitFragment(ft: FragmentTransaction) {
        // Uses add rather than replace, which is correct only because the container was just found
        // empty.
        ft.add(ViewIdResources.fragment_container_view, PollHistoryFragment.create())
    }
}
