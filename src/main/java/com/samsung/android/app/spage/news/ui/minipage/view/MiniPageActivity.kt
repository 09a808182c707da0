/*
 * Hosts one MiniPageFragment built from the launching intent, then updates system UI and clears
 * the fullscreen flag after the layout is set.
 */
package com.samsung.android.app.spage.news.ui.minipage.view

import android.content.Intent
import android.os.Bundle
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.common.systemui.clearFullscreenFlag
import com.samsung.android.app.spage.news.common.systemui.updateSystemUi
import com.samsung.android.app.spage.news.ui.common.base.BaseActivity

class MiniPageActivity : BaseActivity() {

    private fun addMiniPageFragment(intent: Intent) {
        supportFragmentManager.let {
            // The tag lookup stops a second fragment from being added when the activity is
            // recreated and the fragment manager has already restored the existing one.
            if (it.findFragmentByTag("news_mini_page") == null) {
                val fragment = MiniPageFragment.newInstance(intent)
                val transaction = it.beginTransaction()
                transaction.add(
                    ViewIdResources.news_mini_page_fragment_container,
                    fragment,
                    "news_mini_page"
                )
                transaction.commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MiniPageLoggerKt.getLogger().i("onCreate")

        setContentView(LayoutResources.activity_news_mini_page)

        // Has to follow setContentView, because the fragment container id is defined in that
        // layout.
        addMiniPageFragment(intent)

        updateSystemUi(this)
        clearFullscreenFlag(this)
    }
}
