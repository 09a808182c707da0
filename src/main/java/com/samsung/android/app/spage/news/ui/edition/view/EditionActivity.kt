/*
 * Hosts the edition screen in a single fragment container. onCreate enables edge-to-edge drawing,
 * inflates the container layout and configures the system bars. It then adds an EditionFragment
 * only when the container is empty. That check matters when the activity is recreated: the
 * fragment manager has already restored the existing fragment, and adding again would stack a
 * duplicate.
 */
package com.samsung.android.app.spage.news.ui.edition.view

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

/**
 * Activity hosting the Edition selection screen.
 */
class EditionActivity : AppCompatActivity() {
    private val logger by lazy { createLogger() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before setContentView, so the window is set up for edge-to-edge before any
        // content is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onCreate", 0))

        setContentView(LayoutResources.layout_fragment_container_view)

        SystemUiController.setupNavigationBar(this)
        SystemUiController.setEdgeToEdgeDefaults(this)

        addFragmentIfAbsent()
    }

    companion object {
        private fun createLogger(): DebugLog {
            return DebugLog().apply { tag = "EditionActivity" }
        }

        /**
         * This lives in the companion and uses no activity state. It only places the fragment into
         * the transaction opened by addFragmentIfAbsent.
         */
        private fun addEditionFragment(transaction: FragmentTransaction) {
            transaction.add(ViewIdResources.fragment_container_view, EditionFragment.newInstance())
        }
    }

    /**
     * Must run after setContentView, because the container id has to exist in the view tree.
     */
    private fun addFragmentIfAbsent() {
        if (
            supportFragmentManager.findFragmentById(ViewIdResources.fragment_container_view) == null
        ) {
            supportFragmentManager.transaction {
                addEditionFragment(this)
            }
        }
    }
}
