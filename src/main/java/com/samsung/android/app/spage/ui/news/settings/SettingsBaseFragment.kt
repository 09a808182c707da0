package com.samsung.android.app.spage.ui.news.settings

import actionmode.callback.ActionModeCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.ui.news.state.NewsStateLoader
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Base of the tabbed version's news settings screens: a preference screen (getPreferenceResId)
 * under a collapsing toolbar, with the news tab's state, an action mode (reorder) and a cache of
 * looked-up views. Its coroutines run while the fragment lives.
 */
abstract class SettingsBaseFragment : PreferenceFragmentCompat(), CoroutineScope {

    private var actionMode = false
    private var containerView: View? = null

    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    abstract fun getPreferenceResId(): Int

    abstract fun findCachedViewById(id: Int): View?

    abstract fun clearFindViewByIdCache()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(getPreferenceResId(), rootKey)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.news_settings_base_fragment, container, false)
        val content = root.findViewById<ViewGroup>(R.id.settings_container)
        content.addView(super.onCreateView(inflater, content, savedInstanceState))
        containerView = content
        (activity as? AppCompatActivity)?.setSupportActionBar(root.findViewById(R.id.category_toolbar))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        containerView = null
    }

    /** The view that holds the preference list. */
    fun getContainerView(): View = containerView ?: throw IllegalStateException("$this has no view")

    fun getNewsState(): NewsStateLoader = NewsStateLoader

    fun isActionMode(): Boolean = actionMode

    fun setActionMode(actionMode: Boolean) {
        this.actionMode = actionMode
    }

    fun getActionMode(): ActionModeStarter = ActionModeStarter()

    /** Starts the screen's action mode on its activity's toolbar. */
    inner class ActionModeStarter {
        fun start(callback: ActionModeCallback) {
            (activity as? AppCompatActivity)?.startSupportActionMode(object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = callback.onCreate()

                override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

                override fun onDestroyActionMode(mode: ActionMode) {
                    callback.onDestroy()
                }
            })
        }
    }
}
