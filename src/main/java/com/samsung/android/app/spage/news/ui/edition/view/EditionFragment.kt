/*
 * Shows the edition list under a collapsing app bar, built from two view bindings. The app-bar
 * layout is the fragment's root view, and the edition content is added into its frame. Edition
 * lists come from the view model's state flow, which is collected from onCreate while the fragment
 * is at least STARTED. Each list goes to an EditionListBinder, which onViewCreated bound to the
 * content binding and the view model. Both bindings exist only between onCreateView and
 * onDestroyView. onPause resets the edition whenever the view model reports that it changed.
 */
package com.samsung.android.app.spage.news.ui.edition.view

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.ViewUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.databinding.AppbarFragmentBinding
import com.samsung.android.app.spage.databinding.EditionFragmentBinding
import com.samsung.android.app.spage.news.ui.edition.viewmodel.EditionUiModel
import com.samsung.android.app.spage.news.ui.edition.viewmodel.EditionViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class EditionFragment : Fragment(), KoinComponent {

    /**
     * This is non-null only between onCreateView and onDestroyView. The binding getter throws
     * outside that window.
     */
    private var _binding: AppbarFragmentBinding? = null

    private val binding: AppbarFragmentBinding
        get() = _binding!!

    private var _contentBinding: EditionFragmentBinding? = null

    private val contentBinding: EditionFragmentBinding
        get() = _contentBinding!!

    private val logger by lazy { createLogger() }

    private val viewModel: EditionViewModel by viewModel()

    /**
     * Lazy, so one binder instance receives bind and every later submitList, across view
     * recreations too.
     */
    private val controller by lazy { createController() }

    companion object {
        fun newInstance(): EditionFragment = EditionFragment()

        private fun createLogger(): DebugLog {
            return DebugLog().apply { tag = "EditionFragment" }
        }

        private fun createController(): EditionListBinder = EditionListBinder()

        /**
         * Routes the up arrow through the activity's back dispatcher, so it behaves like a system
         * back press. It does nothing once the fragment has no activity.
         */
        private fun navigateBack(fragment: EditionFragment, view: View) {
            fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun startCollectingEditions() {
        // repeatOnLifecycle stops collecting below STARTED and restarts on return. STARTED comes
        // after onViewCreated, so the binder is already bound when the first list arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel
                        .editionsStateFlow
                        .collect { list -> onEditionsChanged(list) }
                }
            }
        }
    }

    private fun setupToolbar() {
        // The same title goes on both the toolbar and the collapsing toolbar, so it shows whether
        // the bar is expanded or collapsed.
        val title = getString(SpageStringIds.language_region)
        binding.toolbar.title = title
        binding.collapsingToolbar.title = title

        // This requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        val act = (activity as AppCompatActivity)
        act.setSupportActionBar(binding.toolbar)
        act.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Handle navigation icon click
        binding.toolbar.setNavigationOnClickListener { navigateBack(this, it) }
    }

    private fun updateLayoutInsets() {
        with(ViewUtils) { binding.frameLayout.applyCenteredMargins() }
    }

    fun onEditionsChanged(list: List<EditionUiModel>) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("onEditionListChanged : $list", 0))
        controller.submitList(list)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The frame's margins depend on the configuration, so they are reapplied here as well as
        // in onViewCreated.
        updateLayoutInsets()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onCreate", 0))

        startCollectingEditions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = AppbarFragmentBinding.inflate(inflater)
        // Add the content view to binding.rootLayout
        _contentBinding = EditionFragmentBinding.inflate(inflater)
        // The content view is nested inside the app bar's frame, so only the app-bar root is
        // returned as the fragment's view.
        binding.frameLayout.addView(contentBinding.container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onDestroyView", 0))
        // Clearing these drops the destroyed view tree, since the fragment itself can outlive its
        // view.
        _binding = null
        _contentBinding = null
    }

    override fun onPause() {
        super.onPause()
        // This check runs on every pause, so leaving the screen after changing the edition always
        // calls resetEdition.
        if (viewModel.hasEditionChanged()) {
            viewModel.resetEdition()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateLayoutInsets()

        // This must follow onCreateView, because contentBinding is read here.
        controller.bind(contentBinding, viewModel)

        setupToolbar()
    }
}
