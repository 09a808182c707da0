/*
 * Hosts a search screen with a search field, a history list and a result list, all backed by
 * TvPlusSearchViewModel. Each text change calls search, and submitting also saves the query to
 * history. The view model's histories and searchResult LiveData feed the two adapters.
 * onViewCreated runs the three setup methods, which read dataBinding, so onCreateView must have
 * assigned it first. A global layout listener sizes a bottom spacer to the area below the visible
 * window frame. New intents and a chosen channel both leave through the same navigation action to
 * the main tab destination.
 */
package com.samsung.android.app.spage.ui.tvplus.search

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.databinding.FragmentTvplusSearchBinding
import com.samsung.android.app.spage.extension.NavigationHelper
import com.samsung.android.app.spage.extension.view.SearchViewHelper
import com.samsung.android.app.spage.extension.view.ToolbarAccessibility
import com.samsung.android.app.spage.log.LogConfig
import com.samsung.android.app.spage.log.LogFormatter
import com.samsung.android.app.spage.ui.base.BaseFragment
import com.samsung.android.app.spage.ui.common.decoration.BaseItemDecoration
import com.samsung.android.app.spage.ui.common.widget.round.RoundedItemDecoration
import com.samsung.android.app.spage.ui.list.RecyclerViewUtils
import com.samsung.android.app.spage.ui.main.IntentAwareFragment
import com.samsung.android.app.spage.ui.main.SearchQueryBus
import com.samsung.android.app.spage.ui.tvplus.factory.TvPlusViewModelFactory
import com.samsung.android.app.spage.ui.tvplus.viewmodel.TvPlusMainViewModel
import com.samsung.android.app.spage.util.EventObserver
import com.samsung.android.app.spage.util.ScreenStyler
import com.samsung.android.app.spage.util.ScreenType
import com.samsung.android.feature.SemCscFeature

/**
 * A fragment for searching TV Plus channels and programs.
 */
class TvPlusSearchFragment :
    BaseFragment(),
    IntentAwareFragment {
    /**
     * Assigned in onCreateView. Every setup method, lifecycle callback and inner class reads it,
     * so none of them may run before inflation.
     */
    lateinit var dataBinding: FragmentTvplusSearchBinding

    private val viewModel: TvPlusSearchViewModel by viewModels()
    /**
     * Built from the hosting activity by TvPlusViewModelFactory. openChannel writes the selected
     * channel into it before navigating away.
     */
    private val channelViewModel: TvPlusMainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        TvPlusViewModelFactory.getMainViewModel(requireActivity())
    }

    /**
     * Used once, in setupSearchView, to fetch the searchable configuration registered for the
     * hosting activity's component.
     */
    private val searchManager by lazy(LazyThreadSafetyMode.NONE) {
        requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
    }

    /**
     * Both adapters are created lazily and live as long as the fragment. onDestroyView detaches
     * them from their lists, so the destroyed views do not keep them attached.
     */
    private val historyAdapter by lazy(LazyThreadSafetyMode.NONE) {
        HistoryAdapter(this)
    }

    private val resultAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ResultAdapter(this)
    }

    /**
     * Kept so that onDestroyView can remove the same instance that onViewCreated added to the root
     * view's tree observer. It is null until onViewCreated runs.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Sets up the search view.
     */
    private fun setupSearchView() {
        val searchView = dataBinding.search
        searchView.g0()?.visibility = View.VISIBLE
        searchView.g0()?.setOnClickListener {
            SearchViewHelper.hideSoftInput(searchView)
            androidx.navigation.fragment.a
                .a(this)
                .s()
        }
        // SearchManager returns null from getSearchableInfo when the activity declares no
        // searchable configuration, and that null is passed on as is.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        // Flags are ORed into the existing options rather than replacing them. The keyboard stops
        // going full screen and its action key becomes search.
        searchView.imeOptions = searchView.imeOptions or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_SEARCH
        // The private option string asks the keyboard to turn off emoticon, sticker and GIF input.
        // It is applied only when the inner view is returned.
        searchView.f0()?.privateImeOptions = "disableEmoticonInput=true;disableSticker=true;disableGifKeyboard=true"
        searchView.setOnQueryTextListener(SearchQueryListener())
        SearchViewHelper.applyDefaultStyle(searchView)
        // Queries posted to SearchQueryBus are put into the field and submitted, because the
        // second argument is true. That runs onQueryTextSubmit, so these queries are also saved to
        // history. Observing with viewLifecycleOwner ties this to the current view.
        SearchQueryBus.queries
            .queryEvent()
            .observe(viewLifecycleOwner, EventObserver { query: String -> dataBinding.search.setQuery(query, true) })
        searchView
            .findViewById<ImageView>(R.id.search_voice_btn)
            .setOnTouchListener { _: View?, ev: MotionEvent ->
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    SearchViewHelper.hideSoftInput(searchView)
                    Analytics.AnalyticsLogger.sendEvent(AnalyticsScreen.TV_SEARCH, LogEvent.TV_VOICE_SEARCH)
                }
                false
            }
    }

    /**
     * Sets up the history list.
     */
    private fun setupHistoryList() {
        val historyList = dataBinding.historyRecyclerView
        historyList.adapter = historyAdapter
        historyList.addItemDecoration(
            RoundedItemDecoration(
                15,
                false,
                -1000,
            ),
        )
        // Added after the rounded decoration. SkipLastItemDecoration decides which history rows
        // get a divider.
        historyList.addItemDecoration(SkipLastItemDecoration())
        RecyclerViewUtils.applyDefaults(historyList, true)
        historyList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    // Only the start of a drag reacts. The keyboard is minimized, and a device
                    // feature flag read through SemCscFeature is passed to the helper.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        val searchView = dataBinding.search
                        SearchViewHelper.minimizeSoftInput(
                            searchView,
                            SemCscFeature.getInstance().getBoolean(
                                "CscFeature_Common_SupportMinimizedSip",
                            ),
                        )
                    }
                }
            },
        )
        historyList.seslSetHoverScrollEnabled(false)
        // Each new history list from the view model replaces the adapter's contents. Updates stop
        // once the view lifecycle ends.
        viewModel.histories().observe(viewLifecycleOwner) { histories ->
            historyAdapter.submitHistories(histories)
        }
    }

    /**
     * Sets up the result list.
     */
    private fun setupResultList() {
        val resultList = dataBinding.resultRecyclerView
        resultList.adapter = resultAdapter
        resultList.addItemDecoration(
            RoundedItemDecoration(
                15,
                false,
                -1000,
            ),
        )
        // The result list uses the section-based decoration instead of the history one. Its scroll
        // handling below matches the history list.
        resultList.addItemDecoration(SectionDividerDecoration())
        RecyclerViewUtils.applyDefaults(resultList, true)
        resultList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        val searchView = dataBinding.search
                        SearchViewHelper.minimizeSoftInput(
                            searchView,
                            SemCscFeature.getInstance().getBoolean(
                                "CscFeature_Common_SupportMinimizedSip",
                            ),
                        )
                    }
                }
            },
        )
        resultList.seslSetHoverScrollEnabled(false)
        // Each search result emitted by the view model is handed to the result adapter in full.
        viewModel.searchResult().observe(viewLifecycleOwner) { searchResult ->
            resultAdapter.submitResult(searchResult)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHandlesNewIntent(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        dataBinding =
            FragmentTvplusSearchBinding.inflate(inflater).apply {
                // The binding gets the search view model for its layout expressions and the view
                // lifecycle owner, so LiveData bound in the layout updates the views.
                setViewModel(this@TvPlusSearchFragment.viewModel)
                lifecycleOwner = viewLifecycleOwner
            }
        return dataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Safe calls skip the removal when the view, root view or observer is missing.
        view?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        dataBinding.resultRecyclerView.adapter = null
        dataBinding.historyRecyclerView.adapter = null
    }

    /**
     * Runs on each resume, so returning from another screen reapplies the setting-screen style,
     * the cutout background color and focus on the search field.
     */
    override fun onResume() {
        super.onResume()
        ScreenStyler.applyScreenType(requireActivity(), ScreenType.SettingScreen)
        context?.let {
            val color = it.getColor(R.color.basics_window_background)
            view?.semSetDisplayCutoutBackgroundColor(color)
        }
        dataBinding.search.requestFocus()
    }

    override fun onStop() {
        super.onStop()
        // Clears focus from the field's inner view, when one is returned, so onResume's
        // requestFocus starts fresh next time.
        dataBinding.search
            .f0()
            ?.clearFocus()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchView()
        setupHistoryList()
        setupResultList()

        // The layout listener subtracts the visible frame's bottom from the root view's height and
        // applies the result to spaceBottom. Example: a height of 2400 and a frame bottom of 1500
        // give 900. A frame that reaches the bottom gives 0.
        globalLayoutListener =
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val frame = Rect()
                    view.rootView.getWindowVisibleDisplayFrame(frame)
                    // Calling rootView on the root view returns that same view, so this is the
                    // window root's height.
                    val screenHeight = view.rootView.rootView.height
                    val keyboardHeight = screenHeight - frame.bottom
                    ToolbarAccessibility.setHeight(dataBinding.spaceBottom, keyboardHeight)
                }
            }
        view.rootView.viewTreeObserver
            .addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onNewIntent(intent: Intent) {
        val logger = getLogger()
        val forceLog = logger.isForceLogEnabled()
        // Logs only in debug mode, at a logger level of INFO or lower, or when forced logging is
        // on.
        if (LogConfig.isDebugMode() || logger.logLevel() <= Log.INFO || forceLog) {
            Log.i(logger.tag(), logger.prefix() + LogFormatter.format("onNewIntent", 0))
        }
        // A data URI is copied into the extras as a string under handle_deep_link, so it reaches
        // the destination through intent.extras below.
        intent.data?.let {
            intent.putExtra("handle_deep_link", it.toString())
        }
        // Without a nav controller, nothing happens beyond the log above.
        getNavControllerOrNull()?.let {
            NavigationHelper.navigateWithExtras(
                it,
                R.id.tvplus_search,
                R.id.action_tvplus_search_fragment_to_main_tab_fragment_dest,
                intent.extras,
            )
        }
    }

    /**
     * Opens the channel with the given ID.
     */
    fun openChannel(channelId: String) {
        // The selection is stored before navigating, so the destination can read the chosen
        // channel from channelViewModel.
        channelViewModel.selectChannel(channelId)
        getNavControllerOrNull()?.let {
            NavigationHelper.navigateSafe(
                it,
                R.id.tvplus_search,
                R.id.action_tvplus_search_fragment_to_main_tab_fragment_dest,
            )
        }
    }

    /**
     * Searches on every text change, including an empty string when the field is cleared. Only
     * submit writes history and hides the keyboard. Both methods return true to mark the event as
     * handled.
     */
    private inner class SearchQueryListener : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            viewModel.search(newText)
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            viewModel.search(query)
            viewModel.saveHistory(query)
            val searchView = dataBinding.search
            SearchViewHelper.hideSoftInput(searchView)
            return true
        }
    }

    /**
     * Draws a divider only for the child whose view holder j() value equals
     * historyAdapter.itemCount minus two. With 5 history items, only the value 3 qualifies.
     */
    private inner class SkipLastItemDecoration : BaseItemDecoration(requireContext()) {
        override fun shouldDrawDivider(
            paramRecyclerView: RecyclerView,
            paramView: View,
        ): Boolean =
            paramRecyclerView
                .getChildViewHolder(paramView)
                .j() == historyAdapter.itemCount - 2
    }

    /**
     * Items of view types 1982 and 1985 each get their own margin-start dimension plus the default
     * divider inset, both read from resources when the decoration is built.
     */
    private inner class SectionDividerDecoration : BaseItemDecoration() {
        private val dividerEnabled = true

        init {
            // 1982: channel items, 1985: program items
            setDividerInset(
                1982,
                resources.getDimensionPixelSize(R.dimen.tvplus_search_channel_divider_margin_start),
                resources.getDimensionPixelSize(R.dimen.divider_inset_default),
            )
            setDividerInset(
                1985,
                resources.getDimensionPixelSize(R.dimen.tvplus_search_program_divider_margin_start),
                resources.getDimensionPixelSize(R.dimen.divider_inset_default),
            )
        }

        /**
         * Looks at the item just above this child. It passes j() minus one to the result adapter's
         * getItemViewType and draws a divider when that type is 1982 or 1985. A j() of 0 or less
         * yields null, which never matches. Example: j() of 4 checks the type at 3.
         */
        override fun shouldDrawDivider(
            paramRecyclerView: RecyclerView,
            paramView: View,
        ): Boolean {
            val viewHolder = paramRecyclerView.getChildViewHolder(paramView)
            val aboveItemViewType =
                viewHolder.j().let {
                    if (it > 0) {
                        resultAdapter.getItemViewType(it - 1)
                    } else {
                        null
                    }
                }
            return isSectionHeader(aboveItemViewType)
        }

        override fun isDividerEnabled(): Boolean = dividerEnabled

        fun isSectionHeader(viewType: Int?) =
            viewType == 1982 || viewType == 1985
    }
}
