/*
 * Chooses the first settings screen from the intent's "fragment" extra, which defaults to the
 * common settings destination. onCreate reads the extra and clears it to 0, and only a positive id
 * leads to nav_graph being inflated with that start destination and set on the controller.
 */
package com.samsung.android.app.spage.ui

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.ui.base.BaseActivity

class TvPlusSettingsActivity : BaseActivity() {

    private fun navigateToFragment(fragmentId: Int) {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.nav_graph)
        // The start destination has to be set before the graph is assigned, because assigning a
        // graph navigates to its start destination.
        graph.setStartDestination(fragmentId)

        navController.graph = graph
    }

    private fun openRequestedFragment(fragmentId: Int?) {
        if (fragmentId != null && fragmentId > 0) {
            navigateToFragment(fragmentId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_main)
        val fragmentId = intent?.getIntExtra("fragment", R.id.common_settings_fragment_dest)
        intent.putExtra("fragment", 0)

        openRequestedFragment(fragmentId)
    }
}
