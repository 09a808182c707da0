/*
 * Hosts one CandidateProfileDetailFragment, built from the launching intent, in a plain container
 * layout, then applies system UI setup and clears the fullscreen flag.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.systemui.SystemUiController
import com.samsung.android.app.spage.news.ui.common.base.BaseActivity

class CandidateProfileDetailActivity : BaseActivity() {

    private val logger by lazy { createLogger() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.i(logger.tag, logger.prefix + indent("onCreate", 0))

        // The container view that receives the fragment comes from this layout.
        setContentView(R.layout.layout_fragment_container_view)

        addFragment(intent)

        SystemUiController.setupSystemUi(this)
        SystemUiController.clearFullscreenFlag(this)
    }

    private fun addFragment(intent: Intent) {
        val manager = supportFragmentManager

        // After recreation the fragment manager restores the earlier fragment under this tag, so a
        // new copy is added only when none is found.
        if (manager.findFragmentByTag(TAG) == null) {
            val fragment = CandidateProfileDetailFragment.newInstance(intent)

            manager
                .beginTransaction()
                .add(R.id.fragment_container_view, fragment, TAG)
                .commit()
        }
    }

    /**
     * TAG serves as both the log tag and the fragment tag.
     */
    private fun createLogger() = DebugLog(TAG)

    companion object {
        private const val TAG = "CandidateProfileDetailActivity"
    }
}
