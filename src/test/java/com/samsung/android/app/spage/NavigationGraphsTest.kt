package com.samsung.android.app.spage

import android.app.Application
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The navigation graphs that MainActivity's NavHostFragment and SettingsActivity load. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationGraphsTest {
    /** Builds fragment destinations without a fragment manager: only the graphs are read. */
    @Navigator.Name("fragment")
    private class FragmentDestinations : Navigator<FragmentNavigator.Destination>() {
        override fun createDestination() = FragmentNavigator.Destination(this)
    }

    private fun inflate(graphId: Int): NavGraph {
        val provider = NavigatorProvider()
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(FragmentDestinations())
        return NavInflater(ApplicationProvider.getApplicationContext(), provider).inflate(graphId)
    }

    private fun NavGraph.target(from: Int, action: Int): Int = findNode(from)!!.getAction(action)!!.destinationId

    private fun NavGraph.className(id: Int): String = (findNode(id) as FragmentNavigator.Destination).className

    @Test
    fun mainGraphLeadsFromTheSplashToOnboardingMainTabsOrTheErrorScreen() {
        val graph = inflate(NavigationResources.nav_graph)

        assertEquals(ViewIdResources.config_splash_fragment, graph.startDestinationId)
        assertEquals("com.samsung.android.app.spage.news.main.fragment.ConfigSplashFragment", graph.className(graph.startDestinationId))
        val splash = ViewIdResources.config_splash_fragment
        assertEquals(ViewIdResources.oobe_fragment_dest, graph.target(splash, ViewIdResources.action_splash_fragment_to_oobe_fragment_dest))
        assertEquals(ViewIdResources.main_tab_fragment_dest, graph.target(splash, ViewIdResources.action_splash_fragment_to_main_tab_fragment_dest))
        assertEquals(ViewIdResources.oobe_error_fragment, graph.target(splash, ViewIdResources.action_splash_fragment_to_config_error_screen))
        assertEquals(ViewIdResources.main_tab_fragment_dest, graph.target(ViewIdResources.oobe_fragment_dest, ViewIdResources.move_to_main_screen))
        assertEquals(ViewIdResources.config_splash_fragment, graph.target(ViewIdResources.oobe_error_fragment, ViewIdResources.action_oobe_error_to_config_splash))
        // CoppaCondition moves to the common error screen from whichever screen is current
        assertEquals(ViewIdResources.common_error_fragment, graph.target(ViewIdResources.main_tab_fragment_dest, ViewIdResources.action_move_to_common_error_screen))
    }

    @Test
    fun settingsGraphReachesEveryScreenItIsStartedAtAndTheDeveloperGraph() {
        val graph = inflate(NavigationResources.settings_nav_graph)

        assertEquals(ViewIdResources.common_settings_fragment_dest, graph.startDestinationId)
        // SettingsActivity starts the graph at the screen a deep link or menu names
        for (id in listOf(ViewIdResources.notice_fragment_dest, ViewIdResources.help_fragment_dest,
                ViewIdResources.account_marketing_consent_fragment_dest, ViewIdResources.news_manage_locations_fragment_dest)) {
            graph.setStartDestination(id)
            assertEquals(id, graph.startDestinationId)
        }
        assertEquals(ViewIdResources.fragment_notice_webview_dest,
            graph.target(ViewIdResources.notice_fragment_dest, ViewIdResources.notice_fragment_dest_to_fragment_notice_webview_dest))
        assertEquals(ViewIdResources.settings_about_fragment_dest,
            graph.target(ViewIdResources.common_settings_fragment_dest, ViewIdResources.action_common_settings_fragment_dest_to_settings_about))
        val dev = graph.findNode(graph.target(ViewIdResources.settings_about_fragment_dest,
            ViewIdResources.action_about_fragment_dest_to_dev_settings_fragment_dest)) as NavGraph
        assertEquals(ViewIdResources.dev_settings_nav_graph, dev.id)
        assertEquals(ViewIdResources.developer_advertisement_setting_fragment_dest,
            dev.target(ViewIdResources.developer_popup_settings_fragment, ViewIdResources.action_developer_fragment_to_dev_advertisement_test_fragment))
    }
}
