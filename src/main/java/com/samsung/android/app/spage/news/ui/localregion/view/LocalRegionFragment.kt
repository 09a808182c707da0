/*
 * Hosts a screen that lists local regions under a collapsing toolbar with a search bar, and
 * switches between a normal mode and a search mode held in SearchViewModel. onCreateView inflates
 * two bindings and nests the second one's header inside the first. onViewCreated then wires the
 * list controller, the search controller, the menu provider and the toolbar, in that order. While
 * the view is at least STARTED, three view-model flows drive the list contents, the followed-count
 * text and alert events. Both bindings are cleared in onDestroyView, so every binding-dependent
 * method is valid only between onCreateView and onDestroyView.
 */
package com.samsung.android.app.spage.news.ui.localregion.view

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.app.spage.MenuResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.StringResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.databinding.FragmentLocalBinding
import com.samsung.android.app.spage.databinding.FragmentSearchableAppbarBinding
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.common.decoration.RecyclerViewUtil
import com.samsung.android.app.spage.news.ui.common.setVisibleOrGone
import com.samsung.android.app.spage.news.ui.localregion.viewmodel.LocalRegionUiModel
import com.samsung.android.app.spage.news.ui.localregion.viewmodel.SearchViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements MenuProvider so the search item is added to the activity menu for as long as this
 * fragment's view exists.
 */
class LocalRegionFragment : Fragment(), MenuProvider {
    private val logger by lazy { createLogger() }
    private val viewModel: SearchViewModel by viewModel()
    /**
     * Both controllers receive this fragment's view model instance, so search state changed
     * through either is seen by the other and by the fragment.
     */
    val regionAdapter: LocalRegionListController by lazy { createRegionListAdapter(this) }
    val searchController: LocalRegionSearchController by lazy { createSearchController(this) }

    /**
     * Outer binding that holds the toolbar, collapsing toolbar and search bar. It is null outside
     * the view lifecycle, where getBinding throws a NullPointerException.
     */
    private var binding: FragmentSearchableAppbarBinding? = null

    /**
     * Inner binding that holds the recycler view, hint text and placeholder. Its headerLayout is
     * added into the outer root layout.
     */
    private var searchBinding: FragmentLocalBinding? = null

    fun getBinding(): FragmentSearchableAppbarBinding = binding!!

    fun getSearchBinding(): FragmentLocalBinding = searchBinding!!

    private fun refreshOptionsMenu() {
        activity?.invalidateOptionsMenu()
    }

    /**
     * The options menu must be invalidated so that onPrepareMenu runs again and shows or hides the
     * search item to match the new mode.
     */
    private fun setSearchMode(isOn: Boolean) {
        searchController.setSearchVisible(isOn)
        refreshOptionsMenu()
    }

    /**
     * Does nothing when the fragment is detached. It is run again on configuration change because
     * the side padding is read from the current context. Top and bottom padding are reset to 0.
     */
    private fun applyHorizontalPadding() {
        context?.let { ctx ->
            val sidePadding = RecyclerViewUtil.getSidePadding(ctx)
            searchBinding!!.recyclerView.setPadding(
                sidePadding,
                0,
                sidePadding,
                0
            )
        }
    }

    fun handleEvent(event: Int) {
        // Event 1: the follow limit has been reached
        if (event == 1) {
            showMaxFollowAlert()
        }
    }

    /**
     * In search mode, back leaves search and logs a cancel event instead of leaving the screen.
     * Otherwise the press is forwarded to the activity's dispatcher. The toolbar navigation click
     * also uses this method.
     */
    fun handleBackPressed() {
        if (viewModel.isSearchMode) {
            setSearchMode(false)
            SaLogger.sendEvent(AnalyticsScreen3.LOCAL_REGION, SaEvent.LOCAL_REGION_SEARCH_CANCEL)
        } else {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    fun onRegionListChanged(list: List<LocalRegionUiModel>) {
        Log.d(logger.tag, logger.prefix + LogUtils.format("onRegionListChanged : $list", 0))
        regionAdapter.setItems(list)

        // An empty list shows the placeholder and the included no-result view, if it exists, and
        // logs a no-item event. A non-empty list hides both.
        val isEmpty = list.isEmpty()
        searchBinding!!.setPlaceholderVisible(isEmpty)
        searchBinding!!.includedBinding?.root?.setVisibleOrGone(isEmpty)

        if (isEmpty) {
            SaLogger.sendEvent(AnalyticsScreen3.LOCAL_REGION, SaEvent.LOCAL_REGION_SEARCH_NO_ITEM)
        }
    }

    override fun onPrepareMenu(menu: Menu) {
        // The search item is hidden while searching, so it cannot be chosen again from inside
        // search mode.
        menu.findItem(ViewIdResources.menu_search).setVisible(!viewModel.isSearchMode)
    }

    fun onSearchQueryChanged(text: String) {
        searchController.setQueryText(text)
    }

    fun setupToolbar() {
        val title = getString(SpageStringIds.manage_locations)
        binding!!.toolbar.setTitle(title)
        binding!!.collapsingToolbar.setTitle(title)

        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(binding!!.toolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding!!.toolbar.setNavigationOnClickListener { handleBackPressed() }

        // repeatOnLifecycle cancels all three collectors when the view drops below STARTED and
        // restarts them when it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.searchResults.collect {
                        onRegionListChanged(it)
                    }
                }
                launch {
                    // collectLatest drops an update still in progress when a newer state arrives.
                    // The list size feeds both the adapter refresh and the count text; for
                    // example, two followed regions show "(2/3)".
                    viewModel.localRegionsState.collectLatest {
                        regionAdapter.refreshItem(it.size)
                        updateFollowedCountText(it.size)
                    }
                }
                launch {
                    viewModel.refreshEvents.collect {
                        handleEvent(it)
                    }
                }
            }
        }
    }

    /**
     * The quantity and the format argument both use the literal 3, the same value as the
     * denominator in updateFollowedCountText.
     */
    fun showMaxFollowAlert() {
        Snackbar.make(
            binding!!.root,
            binding!!.root.context.resources.getQuantityString(
                StringResources.local_news_over_followings_alert_message_in_management,
                3,
                3
            ),
            -1
        ).show()
        SaLogger.sendEvent(AnalyticsScreen3.LOCAL_REGION, SaEvent.LOCAL_REGION_UP_TO_MAX)
    }

    fun updateFollowedCountText(followedCount: Int) {
        // For example, a followedCount of 2 renders the following description followed by "(2/3)".
        searchBinding!!.hintText.setText("${getString(SpageStringIds.local_news_following_description)} ($followedCount/3)")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.i(logger.tag, logger.prefix + LogUtils.format("onConfigurationChanged", 0))
        applyHorizontalPadding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(logger.tag, logger.prefix + LogUtils.format("onCreate", 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchableAppbarBinding.inflate(inflater)

        searchBinding = FragmentLocalBinding.inflate(inflater)
        // Nests searchBinding's headerLayout into the outer root layout, so the list UI shows
        // inside the app-bar screen.
        binding!!.rootLayout.addView(searchBinding!!.headerLayout)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i(logger.tag, logger.prefix + LogUtils.format("onDestroyView", 0))
        // Dropping both references releases the destroyed view hierarchy. Any later call to the !!
        // accessors throws.
        binding = null
        searchBinding = null
    }

    override fun onPause() {
        super.onPause()
        // On pause, the list controller reports and clears its data first, and then the view model
        // refreshes the regions.
        regionAdapter.reportAndClear()
        viewModel.refreshRegions()
    }

    override fun onResume() {
        super.onResume()
        SaLogger.sendScreenLog(AnalyticsScreen3.LOCAL_REGION)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Scroll state saved here is read back in onViewStateRestored, which receives null on a
        // fresh start.
        regionAdapter.saveScrollState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Padding and the recycler view are set up before setupToolbar starts the collectors, so
        // the adapter is ready when the first list arrives.
        applyHorizontalPadding()

        regionAdapter.setupRecyclerView(searchBinding!!)

        val searchView = binding!!.searchBar
        searchController.setupSearchView(searchView)

        // Because it is bound to viewLifecycleOwner, the provider is removed when the view is
        // destroyed and is not added twice when the view is recreated.
        activity?.addMenuProvider(this, viewLifecycleOwner)
        setupToolbar()

        // The search flag lives in the view model and outlives the view, so search mode is
        // restored when the view is recreated.
        if (viewModel.isSearchMode) {
            setSearchMode(true)
        }

        // When the no-result view is first inflated, its subtitle is set to the no-result message
        // and its title is cleared.
        searchBinding!!.includedBinding?.setOnInflateListener { _, _ ->
            searchBinding!!.setSubtitle(getString(SpageStringIds.news_search_no_result_found))
            searchBinding!!.setTitle("")
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        regionAdapter.restoreScrollState(savedInstanceState)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // Returning true marks the item as handled. Any other item falls through to false so
            // other providers can handle it.
            ViewIdResources.menu_search -> {
                setSearchMode(true)
                SaLogger.sendEvent(AnalyticsScreen3.LOCAL_REGION, SaEvent.LOCAL_REGION_SEARCH)
                true
            }

            else -> false
        }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuResources.menu_search, menu)
    }

    companion object {
        fun newInstance(): LocalRegionFragment = LocalRegionFragment()

        private fun createLogger(): DebugLog =
            DebugLog().apply {
                // Every log line from this fragment is prefixed with this name.
                prefix = "LocalRegionFragment"
            }

        /**
         * Reads fragment.viewModel, so the first access to regionAdapter or searchController
         * resolves the view model.
         */
        private fun createRegionListAdapter(fragment: LocalRegionFragment): LocalRegionListController =
            LocalRegionListController(fragment.viewModel)

        private fun createSearchController(fragment: LocalRegionFragment): LocalRegionSearchController =
            LocalRegionSearchController(fragment.viewModel)
    }
}
