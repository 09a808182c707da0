/*
 * Shows the ads consent details screen by setting a container layout and adding into it a details
 * fragment built from the launching intent.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.ads

import android.os.Bundle
import androidx.fragment.app.commit
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.ui.common.base.BaseActivity

class AdsConsentDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutResources.layout_fragment_container_view)

        // On recreation the restored fragment is found under this tag, so the add is skipped and
        // no second copy is stacked.
        if (supportFragmentManager.findFragmentByTag("AdsConsentDetailsFragment") == null) {
            supportFragmentManager.commit {
                add(
                    ViewIdResources.fragment_container_view, AdsConsentDetailsFragment.newInstance(intent),
                    "AdsConsentDetailsFragment"
                )
            }
        }
    }
}
