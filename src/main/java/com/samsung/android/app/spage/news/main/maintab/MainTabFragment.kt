/*
 * Hosts the main screen's tab pages in a ViewPager2 whose pages change only through code, never by
 * swiping. In tablet mode (MainTabMode.isTablet()) the bar is a TabLayout linked to the pager by
 * TabLayoutMediator; otherwise it is a Compose MainTab bar. MainTabViewModel drives the screen:
 * its flows carry tab list updates, selection and reselection events, scroll offsets and badge
 * states into this fragment. MainTabEventHandler turns progress events back into the page switch
 * and the ScreenLifecycle calls on the child page fragments. Intents move to a tab named by the
 * "change_tab" extra and forward deep links to DeepLinkViewModel.
 */
package com.samsung.android.app.spage.news.main.maintab

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.samsung.android.app.spage.AppStyleIds
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.view.disableLayoutEffects
import com.samsung.android.app.spage.common.util.ViewUtils
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.debug.toDebugString
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.common.util.ext.getInsets
import com.samsung.android.app.spage.common.util.trace.SectionTracer
import com.samsung.android.app.spage.databinding.FragmentMainTabBinding
import com.samsung.android.app.spage.databinding.ItemBottomTabBinding
import com.samsung.android.app.spage.news.common.contract.IntentHandler
import com.samsung.android.app.spage.news.common.contract.ScreenLifecycle
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.main.maintab.activetab.TabFragmentFactory
import com.samsung.android.app.spage.news.main.maintab.compose.MainTab
import com.samsung.android.app.spage.news.main.maintab.compose.MainTabTheme
import com.samsung.android.app.spage.news.main.maintab.widget.CoordinatorTabHelper
import com.samsung.android.app.spage.news.ui.common.badge.BadgeLocation
import com.samsung.android.app.spage.news.ui.common.badge.NewFeatureBadgeManager
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnViewLifecycle
import com.samsung.android.app.spage.news.ui.common.viewmodel.DeepLinkViewModel
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel
import com.samsung.android.app.spage.news.ui.common.viewmodel.TabEvent
import com.samsung.android.app.spage.news.ui.common.viewmodel.TabOffsetEvent
import com.samsung.android.app.spage.news.ui.common.viewmodel.TabState
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Main screen that hosts the tab pages
 */

class MainTabFragment : BaseFragment(), IntentHandler, KoinComponent {

    /**
     * Runs at construction, before any lifecycle callback, so BaseFragment's debug logging follows
     * the debug build check from the start.
     */
    init {
        debugLogEnabled = LogUtils2.isDebug()
    }

    private val developerRepository: DeveloperRepository by inject()
    private val mainViewModel: MainTabViewModel by activityViewModel()
    private val contentViewModel: DeepLinkViewModel by activityViewModel()
    private val onboardingViewModel: OnBoardingViewModel by activityViewModel()

    /**
     * Is registered as a menu provider and as a view lifecycle observer in onViewCreated, and
     * removed as an observer in onDestroyView.
     */
    private val menuProvider by lazy { MainTabMenuController(this@MainTabFragment) }

    /**
     * Receives each tabProgress event through execute. It calls back handleScreenEvent when a tab
     * is selected and handleScreenChange when a tab is reselected.
     */
    private val tabPresenter by lazy { MainTabEventHandler(::handleScreenEvent, ::handleScreenChange, mainViewModel,) }

    /**
     * Is non-null only between onCreateView and onDestroyView, so every view access below goes
     * through the nullable binding and does nothing once the view is gone.
     */
    private var _binding: FragmentMainTabBinding? = null
    private val binding get() = _binding

    /**
     * Stays at Integer.MAX_VALUE until updateActionBarHeight runs. Until then adjustOffset turns
     * every partial offset into 0.
     */
    private var collapseThreshold: Int = Integer.MAX_VALUE

    private var actionBarHeight: Int = 0

    /**
     * Lazy, so the same Observer instance is attached to _selectedTabLiveData for each view
     * lifecycle.
     */
    private val tabObserver by lazy { Observer<TabType> { onCurrentTabChanged(it) } }

    /**
     * Shows the permission dialog in onCreate, observes the view lifecycle, and its
     * isSeqDialogsStarted flag decides whether tab changes are reported to MainTabAnalytics.
     */
    private val currentTab by lazy { MainTabDialogsController(this@MainTabFragment, mainViewModel, onboardingViewModel) }

    // ========================================
    // Helper Functions Section
    // ========================================

    // Tab selected: notify the tab page and move the pager
    private fun handleScreenEvent(tab: TabType, index: Int) {
        // The page is notified before the pager moves to index.
        onTabSelected(tab)
        onScreenChanged(tab, index)
    }

    // Tab reselected: notify the tab page
    private fun handleScreenChange(tab: TabType, index: Int) {
        // The index is unused; only the page for tab is told, through onTabReselected.
        onTabReselected(tab)
    }

    /**
     * Shifts the tab container by its own height times toTranslationY. For example, a 120 px
     * container at 0.5 gets a 60 px offset.
     */
    private fun updateHeaderTranslation(
        errorPageContainer: View,
        toTranslationY: Float,
    ) {
        binding?.coordinatorLayout?.let { coordinatorLayout ->
            if (!DeviceUtil.isNightModeContext(context) || DeviceUtil.isAnyScreenActive) {
                CoordinatorTabHelper.applyTabOffset(
                    coordinatorLayout,
                    errorPageContainer,
                    errorPageContainer.height * toTranslationY,
                )
            }
            errorPageContainer.invalidate()
            errorPageContainer.requestLayout()
        }
    }

    /**
     * Post the translation update to the view's message queue
     */
    private fun postTranslation(view: View, translationY: Float) {
        // Deferred with post, so the container's height is read on a later main thread pass rather
        // than inside the flow collector.
        view.post { updateHeaderTranslation(view, translationY) }
    }

    // ========================================
    // Event Handling Section
    // ========================================

    private fun observeViewModels() {
        // Every launch below is tied to the view lifecycle, so collection stops and restarts with
        // it and never touches a destroyed binding.
        launchRepeatOnViewLifecycle {
            // Observe UI state changes
            launch {
                mainViewModel.tabList.collect { onTabUiState(it) }
            }

            launch {
                // Null values are filtered out, so only a real navigation action id reaches
                // navigateToErrorPage.
                mainViewModel.tabReset.filterNotNull().collect { startActionId ->
                    Log.w(logger.tag, logger.prefix + LogUtils2.indent("navigateToErrorPage", 0))
                    navigateToErrorPage(startActionId)
                }
            }

            launch {
                // collectLatest drops an offset still being handled when a newer one arrives.
                // runCatching keeps a failure from ending the collector.
                mainViewModel.tabInfoFlow.collectLatest { scrollState ->
                    runCatching {
                        // The offset is applied only if the container is visible and the event
                        // belongs to the currently selected tab, so scrolling in an offscreen page
                        // cannot move the bar.
                        if (scrollState is TabOffsetEvent.OffsetEvent && isErrorPageShown() &&
                            mainViewModel._selectedTabLiveData.value == scrollState.tab
                        ) {
                            tabContainer?.let { container ->
                                postTranslation(container, adjustOffset(scrollState.offset))
                            }
                        }
                    }.onFailure { it.printStackTrace() }
                }
            }

            launch {
                mainViewModel.tabProgress.collectLatest { event ->
                    tabPresenter.execute(event)
                }
            }

            launch {
                // Only the TabLayout path turns currentTabFlow positions into TabMoveEvent. The
                // Compose bar reads the view model directly.
                if (MainTabMode.isTablet()) {
                    mainViewModel.currentTabFlow.collectLatest { position ->
                        Log.d(logger.tag, logger.prefix + LogUtils2.indent("observe moveTabPositionEvent [$position]", 0))
                        mainViewModel.onMainTabEvent(TabEvent.TabMoveEvent(position))
                    }
                }
            }
        }

        // Observe current tab changes
        mainViewModel._selectedTabLiveData.observe(viewLifecycleOwner, tabObserver)

        // Observe badge state changes (only with the tab layout)
        if (MainTabMode.isTablet()) {
            // Badge dots live in the TabLayout's custom tab views, so this observer exists only in
            // tablet mode. An index with no tab is ignored.
            mainViewModel.pendingFlow.asLiveData().observe(viewLifecycleOwner) { tabProgress ->
                binding?.tabLayout?.let { tabLayout ->
                    tabLayout.getTabAt(tabProgress.tabIndex)?.run {
                        setBadgeStateOf(tabProgress.state)
                    }
                }
            }
        }

        // Re-emits the stored current tab once the observers above are in place, so the new view
        // starts on it.
        viewLifecycleOwner.lifecycleScope.launch { mainViewModel.emitSelectedIndex(mainViewModel.getCurrentTab()) }
    }

    /**
     * The action bar dimension can differ per configuration, so the collapse threshold is
     * recomputed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateActionBarHeight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Closes the "MainActivity" trace section and opens one for this fragment, so startup time
        // is split between the two.
        SectionTracer.endSection("MainActivity")
        SectionTracer.beginSection("MainTabFragment")
        super.onCreate(savedInstanceState)

        // Called once per fragment creation, not per view, because it runs in onCreate.
        currentTab.showPermissionDialog()
    }

    private fun onTabUiState(uiState: TabState) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("mainTabUiState - [$uiState]", 0))

        updateTabList(uiState)
    }

    private fun onScreenChanged(currentTab: TabType, index: Int) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("screenChange [$index]", 0))
        // smoothScroll is false, so the page switch is immediate.
        binding?.viewPager?.setCurrentItem(index, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Data binding gets the view model and the view lifecycle owner, so bound expressions
        // follow the view's lifetime.
        val binding = FragmentMainTabBinding.inflate(inflater).apply {
            setViewModel(mainViewModel)
            setLifecycleOwner(viewLifecycleOwner)

            // Exactly one of the two tab bars is visible: the TabLayout in tablet mode, the
            // ComposeView otherwise.
            tabLayout.isVisible = MainTabMode.isTablet()

            composeView.run {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
                isVisible = !MainTabMode.isTablet()

                // Compose content is set only when the ComposeView is shown. Its composition is
                // disposed when the view lifecycle is destroyed.
                if (!MainTabMode.isTablet()) {
                    setContent {
                        MainTabTheme {
                            MainTab(vm = mainViewModel)
                        }
                    }
                }
            }
        }
        this._binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        // Removes the observer before the binding is cleared. The view lifecycle itself is
        // discarded after this callback.
        viewLifecycleOwner.lifecycle.removeObserver(menuProvider)
        this._binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        activity?.invalidateOptionsMenu()
        mainViewModel.refreshRunestone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Insets are handled on the root view; see applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applyWindowInsets(v, insets) }

        // Builds the pager and tab bar before the view model observers start, so tab list updates
        // always find an adapter to refresh.
        updateTabLayoutBackground()

        // ViewModel 연동
        observeViewModels()
        // Menu 추가
        activity?.addMenuProvider(menuProvider, viewLifecycleOwner)

        // Lifecycle Observer 추가
        viewLifecycleOwner.lifecycle.run {
            addObserver(menuProvider)
            addObserver(currentTab)
        }
        viewLifecycleOwner.lifecycle.addObserver(menuProvider)
        // Added after menuProvider and currentTab, so for each lifecycle event it is called after
        // them.
        val lifecycleObserver = MainTabStartupObserver(this@MainTabFragment)
        viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // In right-to-left layouts the display cutout is added to the system bar insets, so
        // content also avoids the cutout.
        val sysInsetsType =
            if (DeviceUtil.isRtl(v.resources.configuration)) {
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
            } else {
                WindowInsetsCompat.Type.systemBars()
            }

        val systemInsets = insets.getInsets(sysInsetsType, v.context)
        v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
        // The insets are returned unconsumed, so child views still receive them after this view
        // pads itself.
        return insets
    }

    /**
     * Set the background color, then set up the pager and the tab layout
     */
    private fun updateTabLayoutBackground() {
        binding?.run {
            rootLayout.setBackgroundColor(rootLayout.resources.getColor(ColorRes.main_bg_color, null))
            // Layout transitions on the root are turned off unless DeviceUtil.isAnyScreenEnabled.
            if (!DeviceUtil.isAnyScreenEnabled) {
                rootLayout.layoutTransition = null
            }
        }
        // Order matters. The threshold must exist before offsets arrive, and setupTabLayout must
        // follow setupViewPager, because TabLayoutMediator.attach throws if the ViewPager2 has no
        // adapter yet.
        updateActionBarHeight()
        setupViewPager()

        if (MainTabMode.isTablet()) {
            setupTabLayout()
        }
        onAfterTabUpdate()
    }

    internal fun updateActionBarHeight() {
        this.actionBarHeight = resources.getDimensionPixelSize(androidx.appcompat.R.dimen.sesl_action_bar_height_with_padding)
        // Worked example: a 100 px action bar and a 40 px tab layout give a threshold of 60 px.
        this@MainTabFragment.collapseThreshold = actionBarHeight - resources.getDimensionPixelSize(DimenResourceIds.main_tab_layout_height)
    }

    private fun onAfterTabUpdate() {
    }

    /**
     * Refers to whichever bar is in use. Scroll offsets, visibility and the "shown" check all act
     * on this view.
     */
    private val tabContainer: View?
        get() = if (MainTabMode.isTablet()) binding?.tabLayout else binding?.composeView

    /**
     * Setup TabLayout with ViewPager2
     */
    private fun setupTabLayout() {
        binding?.let { binding ->
            // Connect TabLayout and ViewPager2
            TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager,
                true,
                false
            ) { tab, position ->
                configureTab(binding, tab, position)
            }.attach()

            // Tab selection listener
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Restyles the title on every selection. A TabSelectEvent is sent only when the
                // tab view is pressed, so selections made by the mediator while following the
                // pager do not loop back into the view model.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val tabView = tab.customView ?: return
                    tabView.findViewById<TextView>(ViewIdResources.tab_title)?.let { setTabTextSelected(it, true) }
                    Log.i(
                        logger.tag,
                        logger.prefix + LogUtils2.indent(
                            "onTabSelected $tab isPressed: ${tabView.isPressed}",
                            0
                        )
                    )
                    // No event is sent if the view model has no tab for the position.
                    mainViewModel.getTab(tab.position)?.let { pageTabId ->
                        if (tabView.isPressed) {
                            mainViewModel.onMainTabEvent(TabEvent.TabSelectEvent(pageTabId, tab.position))
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.findViewById<TextView>(ViewIdResources.tab_title)?.let { setTabTextSelected(it, false) }
                }

                // Unlike selection, reselection sends its event without checking the pressed
                // state.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    // Handle tab reselection
                    mainViewModel.getTab(tab.position)?.let { pageTabId ->
                        mainViewModel.onMainTabEvent(TabEvent.TabReSelectEvent(pageTabId, tab.position))
                    }
                }
            })
        }
    }

    /**
     * Setup ViewPager2
     * - Set user input to false to restrict swipe
     * - Keep up to 4 offscreen pages
     */
    private fun setupViewPager() {
        binding?.let { binding ->
            binding.viewPager.run {
                // Keeps up to 4 pages on each side of the current one attached, so switching
                // between nearby tabs does not rebuild their fragments.
                offscreenPageLimit = 4
                // The lambda reads the view model's tab list on each call, so the adapter follows
                // list changes after notifyDataSetChanged.
                adapter = MainTabAdapter(this@MainTabFragment, viewLifecycleOwner) {
                    getTabItems()
                }
                // Disable the layout effects of the inner RecyclerView
                (getChildAt(0) as? RecyclerView)?.takeIf { childCount != 0 }?.disableLayoutEffects()
                // Swiping is disabled, so only setCurrentItem in onScreenChanged changes the page.
                isUserInputEnabled = false
            }
        }
        // Tablet mode only: sends a TabMoveEvent for the stored current tab, so the TabLayout and
        // pager start on that tab.
        if (MainTabMode.isTablet()) {
            viewLifecycleOwner.lifecycleScope.launch {
                val current = mainViewModel.getCurrentTab()
                mainViewModel.onMainTabEvent(TabEvent.TabMoveEvent(current))
                Log.d(logger.tag, logger.prefix + LogUtils2.indent("viewpager currentItem[$current]", 0))
            }
        }
    }

    /**
     * Reads the latest list snapshot; it is not kept.
     */
    private fun getTabItems(): List<TabType> {
        return mainViewModel.tabList.value.tabs
    }

    /**
     * Set badge state for the tab at the given position
     */
    private fun setBadgeState(position: Int, dot: Boolean) {
        binding?.tabLayout?.let { tabLayout ->
            val tab = tabLayout.getTabAt(position)
            tab?.setBadgeStateOf(dot)
        }
    }

    /**
     * Show or hide the badge dot in the tab's custom view
     */
    private fun TabLayout.Tab.setBadgeStateOf(dot: Boolean) {
        // Returns silently if the tab has no custom view or the view has no badge_dot.
        val badgeDot = customView?.findViewById<ImageView>(ViewIdResources.badge_dot) ?: return
        badgeDot.isVisible = dot
    }

    /**
     * Update tab list
     * - Update ViewPager2 adapter
     * - Update tab visibility and the current tab
     * - Update badges
     */
    private fun updateTabList(tabUiState: TabState) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("updateTabList: $tabUiState", 0))

        // Update ViewPager2 adapter
        binding?.viewPager?.adapter?.notifyDataSetChanged()
        // Runs after the adapter refresh, so visibility and tab moves apply to the updated pages.
        // Badges are set last, on the new list.
        updateTabs(tabUiState)

        updateBadges(tabUiState.tabs)
    }

    /**
     * Set tab text styling based on selection state and Android version
     */
    private fun setTabTextSelected(tabTitle: TextView, isSelected: Boolean) {
        // API 28 and below switches only the typeface style. Newer versions apply the RobotoMedium
        // or RobotoRegular text appearance.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // For Android 9 (API 28) and below - use Typeface
            if (isSelected) {
                tabTitle.setTypeface(null, Typeface.BOLD)
            } else {
                tabTitle.setTypeface(null, Typeface.NORMAL)
            }
        } else {
            // For Android 10+ (API 29+) - use TextAppearance
            if (isSelected) {
                tabTitle.setTextAppearance(AppStyleIds.RobotoMedium)
            } else {
                tabTitle.setTextAppearance(AppStyleIds.RobotoRegular)
            }
        }
    }

    private fun updateTabs(tabUiState: TabState) {
        lifecycleScope.launch {
            // The bar is hidden when there is only one tab. This also makes isErrorPageShown
            // false, which stops offset handling.
            tabContainer?.isVisible = tabUiState.hasMultipleTabs()
            // Re-applies the stored selection after the list changed, in case the page indices
            // shifted.
            mainViewModel._selectedTabLiveData.value?.let { tab ->
                mainViewModel.moveToTab(tab)
            }
            // Apply a tab change requested by the launching intent
            if (tabUiState !is TabState.Default) {
                // handleIntent removes the extra after use, so a later tab list update does not
                // move the tab again.
                activity?.intent?.let { handleIntent(it) }
            }
        }
    }

    /**
     * Update badges for all tabData
     * Show Badge for tabData that have New Feature Badge
     */
    private fun updateBadges(tabList: List<TabType>) {
        val badgeLocation = BadgeLocation.MAIN_TAB
        val badges = NewFeatureBadgeManager.getVisibleFeatures(badgeLocation)
        // A tab shows a badge only if a visible feature matches its TabType and the manager still
        // reports it visible. Tabs without a match are left as they are, not cleared.
        tabList.forEachIndexed { index, tabId ->
            val badge = badges.firstOrNull { it.value == tabId }
            if (badge != null && NewFeatureBadgeManager.isBadgeVisible(badge, badgeLocation)) {
                // Tablet mode marks the TabLayout tab at the same index. Otherwise the tab is
                // passed to selectTab with true.
                if (MainTabMode.isTablet()) {
                    setBadgeState(index, true)
                } else {
                    mainViewModel.selectTab(tabId, true)
                }
            }
        }
    }

    /**
     * Navigate to error page
     */
    private fun navigateToErrorPage(startActionId: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            // The NavHostFragment is looked up in the activity's fragment manager, not in this
            // fragment's child manager. If it is missing, nothing happens.
            val navHostFragment = activity?.supportFragmentManager
                ?.findFragmentById(ViewIdResources.nav_host_fragment) as? NavHostFragment

            navHostFragment?.navController?.let { navController ->
                runCatching {
                    // A failed navigation, for example an action id unknown to the current
                    // destination, is printed and does not propagate.
                    navController.navigate(startActionId)
                }.onFailure { it.printStackTrace() }
            }
        }
    }

    /**
     * Check if the tab container is visible
     */
    private fun isErrorPageShown(): Boolean {
        // True only when the tab container in use is VISIBLE. It is false when there is no binding
        // or only one tab.
        return (tabContainer?.visibility == View.VISIBLE)
    }

    /**
     * Ignore partial offsets below the collapse threshold
     */
    private fun adjustOffset(translationY: Float): Float {
        // Fully expanded (0) and fully collapsed (1) pass through unchanged.
        if (translationY == 0.0f || translationY == 1.0f) {
            return translationY
        }

        // With a 100 px action bar and a 60 px threshold, 0.5 gives 50 px, which is below 60, so
        // the result is 0. 0.7 gives 70 px and stays 0.7.
        return if (actionBarHeight * translationY < collapseThreshold) {
            0.0f
        } else {
            translationY
        }
    }

    /**
     * Move to the tab requested by the "change_tab" extra
     */
    private suspend fun handleIntent(intent: Intent) {
        val changeTab = intent.getStringExtra("change_tab")
        if (changeTab != null) {
            // valueOf needs the exact name of a TabType constant. Any other value moves no tab,
            // and the extra is still removed.
            val pageTabId = runCatching { TabType.valueOf(changeTab) }.getOrNull()
            // A name that matches a constant moves to that tab through moveToTab with false.
            if (pageTabId != null) {
                Log.i(logger.tag, logger.prefix + LogUtils2.indent("Move to requested tab $pageTabId", 0))
                mainViewModel.moveToTab(pageTabId, false)
            }
            intent.removeExtra("change_tab")
        }
    }

    override fun onNewIntent(intent: Intent) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onNewIntent", 0))

        lifecycleScope.launch {
            handleIntent(intent)
        }

        val uriStr = intent.getStringExtra("handle_deep_link")

        // A non-empty "handle_deep_link" extra takes precedence. Only without it is the intent's
        // data URI used, and with neither, no deep link is handled.
        if (!uriStr.isNullOrEmpty()) {
            val deepLinkUri = uriStr.toUri()
            contentViewModel.handleDeepLinkUri(deepLinkUri)
        } else {
            val uri: Uri? = intent.data
            uri?.let {
                contentViewModel.handleDeepLinkUri(uri)
            }
        }
        // Called for every new intent, whether or not a deep link was found.
        contentViewModel.handleIntent(intent)
    }

    private fun onCurrentTabChanged(tabData: TabType) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("currentTab changed to ${tabData.name}", 0))

        TabFragmentFactory.onTabFragmentChanged(tabData, this)

        // Refresh the options menu for the current tab
        activity?.invalidateOptionsMenu()

        // Tab changes are reported to analytics only once the sequential dialogs have started.
        if (currentTab.isSeqDialogsStarted) {
            MainTabAnalytics.selectTab(tabData)
        }
    }

    private fun onTabSelected(tabId: TabType) {
        val fragment = TabFragmentFactory.findFragment(childFragmentManager, tabId)
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("tabSelected $tabId / ${fragment?.toDebugString()}", 0))

        // Fragments that do not implement ScreenLifecycle, or a missing fragment, are skipped
        // silently.
        val abstractMainTabFragment = fragment as? ScreenLifecycle
        abstractMainTabFragment?.onResume2()
    }

    private fun onTabReselected(tabId: TabType) {
        val fragment = TabFragmentFactory.findFragment(childFragmentManager, tabId)
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("tabReselected $tabId / ${fragment?.toDebugString()}", 0))

        val abstractMainTabFragment = fragment as? ScreenLifecycle
        // On reselection the page gets onPause2 rather than onResume2.
        abstractMainTabFragment?.onPause2()
    }

    /**
     * Configure a tab created by TabLayoutMediator
     */
    private fun configureTab(binding: FragmentMainTabBinding, tab: TabLayout.Tab, position: Int) {
        // getTabOrDefault gives a TabType even for a position outside the list.
        val tabType = mainViewModel.tabList.value.getTabOrDefault(position)

        // Tab 타이틀 및 아이콘 설정
        val tabName = TabFragmentFactory.getTabName(tabType, this)
        val tabIcon = TabFragmentFactory.getIconRes(tabType)
        tab.text = tabName
        val tabView = createTabView(binding, binding.composeView, tabName, tabIcon, position)
        // Every new tab starts with the unselected style. The selection listener restyles the
        // selected one.
        tabView.findViewById<TextView>(ViewIdResources.tab_title)?.let { setTabTextSelected(it, false) }
        tab.customView = tabView
    }

    /**
     * Create custom tab view with title and badge
     */
    private fun createTabView(binding: FragmentMainTabBinding, parent: ViewGroup, tabName: String, tabIcon: Int, position: Int): View {
        return ItemBottomTabBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
            .run {
                root.setOnClickListener {
                    // Tapping the custom view selects its TabLayout tab, which runs the
                    // OnTabSelectedListener in setupTabLayout.
                    binding.tabLayout.let { tabLayout -> tabLayout.selectTab(tabLayout.getTabAt(position)) }
                }
                // The icon resource is passed to setBadgeCount as is.
                this.setText(tabName)
                this.setBadgeCount(tabIcon)
                root
            }
    }
}
