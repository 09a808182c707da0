/*
 * Hosts the category screen: one fragment container that holds a CategoryFragment, with
 * edge-to-edge drawing and navigation-bar styling applied. onCreate sets the layout first, then
 * configures the system UI, and adds the fragment last, only when the container is still empty.
 */
package com.samsung.android.app.spage.news.ui.category.view

import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentTransaction
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.fragment.transaction
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.systemui.setupEdgeToEdge
import com.samsung.android.app.spage.news.common.systemui.setupNavigationBar
import com.samsung.android.app.spage.news.ui.common.base.BaseActivity

class CategoryActivity : BaseActivity() {
    private val logger by lazy { createLogger() }

    private fun createLogger(): DebugLog {
        return DebugLog().apply { tag = "CategoryActivity" }
    }

    private fun addCategoryFragment(transaction: FragmentTransaction) {
        transaction.add(
            R.id.fragment_container_view,
            CategoryFragment.newInstance(),
        )
    }

    /**
     * After recreation, for example on rotation, the fragment manager restores the earlier
     * fragment into the container, so adding only when none is found avoids stacking a second
     * CategoryFragment.
     */
    private fun ensureCategoryFragment() {
        val categoryFragment = supportFragmentManager.findFragmentById(R.id.fragment_container_view)
        if (categoryFragment == null) {
            supportFragmentManager.transaction {
                addCategoryFragment(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so the window is already edge-to-edge
        // when content is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        Log.i(logger.tag, logger.prefix + indent("onCreate", 0))

        setContentView(R.layout.layout_fragment_container_view)
        setupNavigationBar()
        setupEdgeToEdge()
        ensureCategoryFragment()
    }
}
