/*
 * Hosts a single NewsDetailFragment and passes window-level events to it. onCreate sets up
 * edge-to-edge system UI and the layout. It then reuses a fragment restored under the "detail"
 * tag, or creates one from the launching intent. Focus changes pass the home-key request state to
 * SemWindowManager. A home key press tells the fragment to finish and then turns that request off.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentTransaction
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.fragment.transaction
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.common.util.ext.setRoundedCorners
import com.samsung.android.app.spage.news.common.systemui.SystemUiController
import com.samsung.android.app.spage.news.ui.common.base.BaseActivity
import com.samsung.android.view.SemWindowManager

/**
 * [NewsDetailFragment] 을 호스팅하는 news detail Activity.
 */
class NewsDetailActivity : BaseActivity() {
    /**
     * Assigned in attachDetailFragment during onCreate. onKeyDown and commitDetailFragment read
     * it, so neither may run before that.
     */
    lateinit var fragment: NewsDetailFragment


    private fun attachDetailFragment() {
        // After recreation the manager has already restored the fragment under this tag. Reusing
        // it avoids adding a second copy to the container.
        val existing = supportFragmentManager.findFragmentByTag(NEWS_DETAIL_FRAGMENT_TAG)
        if (existing != null) {
            fragment = existing as NewsDetailFragment
        } else {
            fragment = NewsDetailFragment.newInstance(intent)
            // The field is assigned before the transaction because commitDetailFragment reads the
            // fragment back from the activity.
            supportFragmentManager.transaction { commitDetailFragment(this@NewsDetailActivity, this) }
        }
    }

    companion object {
        private fun createLogger(): DebugLog = DebugLog().apply { tag = "NewsDetail-Activity" }
    }

    fun requestSystemHomeKeyEvent(status: Boolean) {
        getLogger().d("requestSystemHomeKeyEvent : $status")
        // Passes status, KEYCODE_HOME and this activity's componentName to
        // SemWindowManager.requestSystemKeyEvent.
        SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME, componentName, status)

    }
    /**
     * Created on first use, so the tag is already set when the first message is written.
     */
    private val loggerLazy = lazy { createLogger() }
    private fun getLogger() = loggerLazy.value

    private fun DebugLog.d(message: String) {
        // Writes directly to android.util.Log under the logger's tag, adding its prefix to the
        // indented message.
        android.util.Log.d(tag, "$prefix${indent(message, 0)}")
    }

    private fun DebugLog.i(message: String) {
        android.util.Log.i(tag, "$prefix${indent(message, 0)}")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SystemUiController.updateStatusBarVisibility(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        getLogger().i("onCreate")
        // The layout must be in place before attachDetailFragment, because the fragment is added
        // into news_detail_fragment_container from it.
        setContentView(R.layout.activity_news_detail)
        SystemUiController.applyDefaultSystemUi(this)
        val decorView = window.decorView

        decorView.setRoundedCorners(0)
        attachDetailFragment()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            val isHomeKey = event.keyCode == KeyEvent.KEYCODE_HOME
            if (isHomeKey) {
                // The fragment is told to finish first, and then the home key request is turned
                // off. The event still goes on to super.
                fragment.onFinishRequested()
                requestSystemHomeKeyEvent(false)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Gaining focus requests the home key and losing focus releases it, so the request follows
        // whether this window has focus.
        requestSystemHomeKeyEvent(hasFocus)
    }

}

private fun commitDetailFragment(
    activity: NewsDetailActivity,
    fragmentTransaction: FragmentTransaction,
) {
    // Adds the activity's current fragment to the container under the same tag that
    // attachDetailFragment searches for.
    fragmentTransaction.add(R.id.news_detail_fragment_container, activity.fragment, NEWS_DETAIL_FRAGMENT_TAG)
}

private const val NEWS_DETAIL_FRAGMENT_TAG = "detail"
