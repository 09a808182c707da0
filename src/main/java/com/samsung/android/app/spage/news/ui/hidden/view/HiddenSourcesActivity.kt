/*
 * Hosts the hidden sources screen. On creation it turns on edge-to-edge drawing, inflates a layout
 * holding a single fragment container, and sets up the navigation bar through SystemUiController.
 * It then places HiddenSourcesFragment in that container unless a fragment is already there.
 */
package com.samsung.android.app.spage.news.ui.hidden.view

import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.fragment.transaction
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.systemui.SystemUiController

internal class HiddenSourcesActivity : AppCompatActivity() {
    private val logger by lazy { DebugLog().apply { tag = "HiddenSourcesActivity" } }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        Log.i(logger.tag, logger.prefix + LogUtils2.format("onCreate", 0))
        setContentView(R.layout.layout_fragment_container_view)
        SystemUiController.setupNavigationBar(this)
        SystemUiController.enableEdgeToEdge(this)

        addFragmentIfAbsent()
    }

    private fun addFragmentIfAbsent() {
        // After the activity is recreated, the fragment manager restores the fragment it held.
        // Checking the container first keeps a second copy from being stacked on top.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container_view) == null) {
            supportFragmentManager.transaction { addHiddenSourcesFragment() }
        }
    }

    private fun FragmentTransaction.addHiddenSourcesFragment() {
        add(R.id.fragment_container_view, HiddenSourcesFragment.create())
    }
}
