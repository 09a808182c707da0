/*
 * Serves as the base for preference-backed settings screens. It inflates a shell layout with a
 * toolbar, places the library's preference list inside its content container, and fills the
 * preferences from the subclass's XML resource. onViewCreated pads the list sideways and then
 * calls the subclass hook. onResume applies the toolbar, action-bar and collapsing-toolbar titles
 * again each time the screen returns. A Main-dispatcher coroutine scope lives until onDestroy,
 * creation finishes the host activity when DEX mode is active, and lifecycle steps are logged
 * under the subclass's logger name.
 */
package com.samsung.android.app.spage.news.ui.setting.view.common

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.appbar.B
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.dex.DexModeMonitor
import com.samsung.android.app.spage.news.ui.common.decoration.RecyclerViewUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class PreferenceSettingsFragment : PreferenceFragmentCompat(), CoroutineScope {

    // Coroutines
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * The fragment itself acts as a CoroutineScope through this context. SupervisorJob keeps one
     * failed child coroutine from cancelling the others, and onDestroy cancels the whole scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    open val subtitle: String = ""
    abstract val title: String
    abstract val preferencesResId: Int
    abstract val loggerName: String
    open val actionBarTitle: String? = null
    /**
     * lazy defers reading the abstract loggerName until the first log call, after the subclass
     * constructor has set it; reading it during base construction could find it not yet set.
     */
    val logger by lazy {
        DebugLog().apply {
            tag = loggerName
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onCreate", 0))

        // DEX mode check - block settings access in DEX mode
        if (DexModeMonitor.isDexModeActive()) {
            // Only the toast and the finish happen here; the fragment's own onCreate still returns
            // normally after this block.
            DexModeMonitor.showToast(DexModeMonitor.getDexBlockedMessage(requireActivity()))
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout that contains both the toolbar and content container
        val layout = inflater.inflate(
            LayoutResources.fragment_preference_settings,
            container,
            false
        )
        // Get the content container and add the preference view to it
        val contentLayout = layout.findViewById<View>(ViewIdResources.settings_content_layout) as ViewGroup

        // Get the super's view and add it to the content container
        val preferenceView = super.onCreateView(inflater, contentLayout, savedInstanceState)

        // Add preference view to the content container
        contentLayout.addView(preferenceView)

        // Return the root layout containing toolbar and content
        return layout
    }

    override fun onDestroy() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onDestroy", 0))

        // Cancelled before super.onDestroy, so coroutines in this scope stop together with the
        // fragment.
        scope.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onDestroyView", 0))

        super.onDestroyView()
    }

    override fun onResume() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onResume", 0))

        super.onResume()

        view?.let { root ->
            // Set up the toolbar found in the root layout
            root.findViewById<Toolbar>(ViewIdResources.toolbar)?.let { toolbar ->
                (activity as AppCompatActivity).let { activity ->
                    activity.setSupportActionBar(toolbar)

                    // The action-bar title is changed only when actionBarTitle is set. The toolbar
                    // title below uses actionBarTitle or falls back to title: with actionBarTitle
                    // null and title "Alerts", the toolbar shows "Alerts".
                    activity.supportActionBar?.let {
                        it.setDisplayHomeAsUpEnabled(true)
                        actionBarTitle?.let { actionBarTitle ->
                            it.title = actionBarTitle
                        }
                    }
                }

                toolbar.title = actionBarTitle ?: title

                // Back goes through the dispatcher, so any registered back callbacks run before
                // the activity's default handling.
                toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }

                // An empty subtitle leaves any subtitle already on the toolbar as it is.
                if (subtitle.isNotEmpty()) {
                    toolbar.subtitle = subtitle
                }
            }
        }

        view?.let { root ->
            root.findViewById<CollapsingToolbarLayout>(ViewIdResources.toolbar_layout)?.let {
                // The collapsing layout always gets title, never actionBarTitle.
                it.setTitle(title)
            }
        }

        // Runs only for a non-empty subtitle, on the same collapsing layout as above.
        if (subtitle.isNotEmpty()) {
            view?.let { root ->
                root.findViewById<CollapsingToolbarLayout>(ViewIdResources.toolbar_layout)?.let {
                    it.B(subtitle)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onViewCreated", 0))

        super.onViewCreated(view, savedInstanceState)

        // Left and right padding come from the shared side-padding rule, and top and bottom are
        // reset to 0. This step is skipped when the fragment has no context.
        context?.let { context ->
            val horizontalPadding = RecyclerViewUtil.getSidePadding(context)
            listView?.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        }
        // Called after super and the padding, so subclasses find the preference list already
        // created.
        onSettingsViewCreated()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Inflates the subclass's preference XML; rootKey, when given, picks a nested screen
        // inside it.
        setPreferencesFromResource(preferencesResId, rootKey)
    }

    /**
     * Subclass hook, run at the end of onViewCreated once the preference view exists.
     */
    abstract fun onSettingsViewCreated()
}
