/*
 * Shows a splash icon, then on every resume asks TabConfigChecker off the main thread whether tabs
 * need updating, and back on the main thread either finishes and restarts the host activity or
 * moves on to the main tab. The binding is built in onCreateView and read again during onResume,
 * so both rely on that order. A configuration change detaches and re-attaches the fragment, which
 * rebuilds the view and runs the resume check once more.
 */
package com.samsung.android.app.spage.ui

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.databinding.SplashBinding
import com.samsung.android.app.spage.navigation.ActivityNavigation
import com.samsung.android.app.spage.navigation.navigate
import com.samsung.android.app.spage.ui.base.BaseFragment
import com.samsung.android.app.spage.util.AppNameHolder
import com.samsung.android.app.spage.util.ScreenStyler
import com.samsung.android.app.spage.util.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A dedicated fragment that displays the splash screen ([SplashBinding]).
 * Waits for the tab configuration check, then either restarts the activity or navigates to the main tab.
 */
class ConfigSplashFragment : BaseFragment() {

    private lateinit var binding: SplashBinding

    private val stateHolder = TabConfigChecker.getInstance()

    private fun applySystemBarColors() {
        (activity as? Activity)?.let { activity ->
            ScreenStyler.setScreenType(activity, ScreenType.MainScreen)
            // Reads binding, so it is only valid once onCreateView has run; it paints the display
            // cutout area with the main background color.
            binding.root.semSetDisplayCutoutBackgroundColor(activity.getColor(R.color.main_bg_color))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logger.i("onConfigurationChanged")
        // Detach and re-attach this fragment so its view is recreated for the new configuration
        parentFragmentManager.beginTransaction().apply {
            // With reordering off, the detach and attach run in order instead of cancelling each
            // other out, so the view really is destroyed and recreated.
            setReorderingAllowed(false)
            detach(this@ConfigSplashFragment)
            attach(this@ConfigSplashFragment)
        }.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SplashBinding.inflate(inflater).apply {
            // Ties binding updates to the view's lifecycle rather than the fragment's.
            lifecycleOwner = viewLifecycleOwner
            // If the fragment has no context, null is passed and no icon is shown.
            splashIcon.setImageDrawable(
                context?.getDrawable(
                    if (AppNameHolder.useOIcon()) R.drawable.samsung_o_splash_icon
                    else R.drawable.samsung_free_icon_textlogo
                )
            )
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        applySystemBarColors()
        logger.i("onResume")

        // The check is awaited on a background dispatcher, and every activity and navigation call
        // after it goes through Dispatchers.Main.
        launch(Dispatchers.Default) {
            val needToUpdateTab = stateHolder.checkTabUpdateAsync().await()

            withContext(Dispatchers.Main) {
                if (needToUpdateTab) {
                    logger.i("need to update tab, restart activity")
                    requireActivity().apply {
                        // The current activity is finished before ActivityNavigation.restart is
                        // called on it.
                        finish()
                        ActivityNavigation.restart(
                            this, withoutAnimation = true, sendToOldTask = false
                        )
                    }
                } else {
                    logger.i("no need to update tab")
                    findNavController().navigate(
                        R.id.config_splash_fragment,
                        R.id.action_splash_fragment_to_main_tab_fragment_dest
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
