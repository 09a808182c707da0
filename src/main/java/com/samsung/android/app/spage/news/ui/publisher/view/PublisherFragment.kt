/*
 * Builds the news-source management screen, a collapsing app bar with a search bar whose body is a
 * publisher list. It inflates two bindings and nests the body inside the app bar layout.
 * PublisherListController renders the list and PublisherSearchController runs the search bar, both
 * driven by the shared PublisherViewModel. While the view is at least STARTED, the fragment
 * collects the publisher list and selection events from the view model. Search mode is entered
 * from the menu and left through the toolbar's up button, and each of these steps sends an
 * analytics event. The list controller's state is saved with the instance state, restored once the
 * view state is restored, and cleared on pause.
 */
package com.samsung.android.app.spage.news.ui.publisher.view

import android.content.res.Configuration
import android.os.Bundle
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
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.databinding.FragmentSearchableAppbarBinding
import com.samsung.android.app.spage.databinding.PublisherBinding
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.common.decoration.RecyclerViewUtil
import com.samsung.android.app.spage.news.ui.common.dialog.FollowLimitSnackbar
import com.samsung.android.app.spage.news.ui.common.setVisibleOrGone
import com.samsung.android.app.spage.news.ui.publisher.viewmodel.PublisherUiModel
import com.samsung.android.app.spage.news.ui.publisher.viewmodel.PublisherViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PublisherFragment : Fragment(), MenuProvider {

    companion object {
        fun newInstance() = PublisherFragment()
    }

    /**
     * Both bindings are non-null only from onCreateView until onDestroyView, so the !! getters
     * throw if they are read outside that window.
     */
    private var _layoutBinding: FragmentSearchableAppbarBinding? = null
    private val layoutBinding get() = _layoutBinding!!
    private var _bodyBinding: PublisherBinding? = null
    val bodyBinding get() = _bodyBinding!!

    private val logger by lazy { DebugLog().apply { setTag("PublisherFragment") } }

    val viewModel by viewModel<PublisherViewModel>()
    /**
     * Created lazily on first use in onViewCreated. The fragment outlives its view, so the same
     * controller is bound again to each new body binding.
     */
    val listAdapter by lazy { PublisherListController(viewModel) }
    val searchHelper by lazy { PublisherSearchController(viewModel) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _layoutBinding = FragmentSearchableAppbarBinding.inflate(inflater)
        _bodyBinding = PublisherBinding.inflate(inflater)
        // Both layouts are inflated with no parent, and the body's content frame is then inserted
        // by hand into the app bar layout's root.
        layoutBinding.rootLayout.addView(bodyBinding.contentFrame)
        return layoutBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyPadding()
        listAdapter.bind(bodyBinding)
        searchHelper.bindSearchView(layoutBinding.searchBar)
        // The view model survives view recreation, so an open search is reopened here, for example
        // after the view is rebuilt.
        if (viewModel.isSearchMode) setSearchOpen(true)
        // Tying the provider to viewLifecycleOwner removes the menu when the view is destroyed,
        // which prevents duplicate menu entries when the view is recreated.
        activity?.addMenuProvider(this, viewLifecycleOwner)
        setupToolbar()
        observeState()
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and relaunched on
            // each return to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.publishers.collect { onPublisherListChanged(it) } }
                launch { viewModel.selectionEvents.collect { handleEvent(it) } }
            }
        }
        // The empty-state stub takes its text only when it first inflates: the subtitle becomes
        // the no-result message and the title is cleared.
        bodyBinding.stubProxy.setOnInflateListener { _, _ ->
            bodyBinding.setSubtitle(getString(R.string.news_search_no_result_found))
            bodyBinding.setTitle("")
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        listAdapter.restoreState(savedInstanceState)
    }

    private fun invalidateMenu() = activity?.invalidateOptionsMenu()

    /**
     * Any code other than 1 is ignored.
     */
    private fun handleEvent(event: Int) {
        when (event) {
            // selection limit reached
            1 -> showMaxSelectionDialog()
        }
    }

    /**
     * While searching, the up button only closes the search. Otherwise it is forwarded to the
     * activity's back dispatcher.
     */
    private fun handleBack() {
        if (viewModel.isSearchMode) {
            setSearchOpen(false)
            SaLogger.sendEvent(AnalyticsScreen3.PUBLISHER, SaEvent.PUBLISHER_SEARCH_CANCEL)
        } else {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun setSearchOpen(isOn: Boolean) {
        searchHelper.setSearchVisible(isOn)
        // Invalidating the menu makes onPrepareMenu run again, so the search item's visibility
        // follows viewModel.isSearchMode.
        invalidateMenu()
    }

    private fun setupToolbar() {
        val title = getString(R.string.manage_news_sources)
        layoutBinding.toolbar.setTitle(title)
        layoutBinding.collapsingToolbar.setTitle(title)
        // Requires the host to be an AppCompatActivity, because the toolbar is installed as its
        // support action bar.
        with(activity as AppCompatActivity) {
            setSupportActionBar(layoutBinding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        layoutBinding.toolbar.setNavigationOnClickListener { handleBack() }
    }

    private fun applyPadding() {
        context?.let {
            // Only horizontal padding is set, with top and bottom at 0. It is recomputed in
            // onConfigurationChanged because the side padding depends on the context.
            val sidePadding = RecyclerViewUtil.getSidePadding(it)
            bodyBinding.recyclerView.setPadding(sidePadding, 0, sidePadding, 0)
        }
    }

    //region Logic
    fun setSearchText(text: String) {
        searchHelper.setQuery(text)
    }

    fun showMaxSelectionDialog() {
        FollowLimitSnackbar().showFollowLimitAlert(layoutBinding.root)
        SaLogger.sendEvent(AnalyticsScreen3.PUBLISHER, SaEvent.PUBLISHER_UP_TO_MAX)
    }
    //endregion

    fun onPublisherListChanged(list: List<PublisherUiModel>) {
        logger.d { "onPublisherListChanged : $list" }
        listAdapter.setPublisherList(list)
        // An empty list means both loading and no result. For example, 0 items gives
        // setLoading(true), shows the stub and sends the no-item event, while 3 items hides both.
        val isEmpty = list.isEmpty()
        bodyBinding.setLoading(isEmpty)
        // The stub root is null until the stub has been inflated, so before then the safe call
        // skips the visibility change.
        bodyBinding.stubProxy.root?.setVisibleOrGone(isEmpty)
        if (isEmpty) {
            SaLogger.sendEvent(AnalyticsScreen3.PUBLISHER, SaEvent.PUBLISHER_SEARCH_NO_ITEM)
        }
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_search -> {
                setSearchOpen(true)
                SaLogger.sendEvent(AnalyticsScreen3.PUBLISHER, SaEvent.PUBLISHER_SEARCH)
                true
            }

            else -> false
        }
    }

    override fun onPrepareMenu(menu: Menu) {
        val isSearch = viewModel.isSearchMode
        // The search action is hidden while search mode is on and shown otherwise.
        menu.findItem(R.id.menu_search).setVisible(!isSearch)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logger.i { "onConfigurationChanged" }
        applyPadding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.i { "onCreate" }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logger.i { "onDestroyView" }
        // Clearing the bindings drops the view references while the fragment itself may stay
        // alive.
        _layoutBinding = null
        _bodyBinding = null
    }

    override fun onResume() {
        super.onResume()
        SaLogger.sendScreenLog(AnalyticsScreen3.PUBLISHER)
    }

    override fun onPause() {
        super.onPause()
        // The list controller's state is cleared whenever the fragment pauses.
        listAdapter.clearAll()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with restoreState in onViewStateRestored, which receives this bundle.
        listAdapter.saveState(outState)
    }
}
