/*
 * Hosts a news feed tab: it inflates a view holding an app bar, a swipe-to-refresh layout and a
 * Compose screen, then ties them to the tab's view models. The lifecycle callbacks drive the flow.
 * onCreate registers the session manager and push dialogs, onViewCreated sets up the app bar, the
 * refresh layout and the observers, and onResume restores the app bar state and reloads weather
 * and the briefing. Session changes, deep links and new intents all lead to the same content
 * loaders and scroll requests on todayViewModel. A boolean extra on the activity's intent carries
 * a one-shot request to collapse the app bar on the next resume.
 */
package com.samsung.android.app.spage.news.ui.today.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenState
import com.samsung.android.app.spage.common.ktx.lifecycle.observeDistinct
import com.samsung.android.app.spage.common.ktx.uri.getQueryParameters
import com.samsung.android.app.spage.common.ktx.view.isPhone
import com.samsung.android.app.spage.common.ktx.view.setToolbarScrollEnabled
import com.samsung.android.app.spage.common.util.ViewUtils
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.ext.getInsets
import com.samsung.android.app.spage.common.util.ext.popAllBackStack
import com.samsung.android.app.spage.common.util.ext.setHeight
import com.samsung.android.app.spage.common.util.idling.IdlingResourceManager
import com.samsung.android.app.spage.common.util.trace.SectionTracer
import com.samsung.android.app.spage.databinding.FragmentNewsBinding
import com.samsung.android.app.spage.news.common.analytics.BizUsageLogger
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen2
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.contract.ScreenLifecycle
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSection
import com.samsung.android.app.spage.news.domain.adservice.entity.AdPlacement
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.SessionState
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.ui.ad.viewmodel.AdViewModel
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.common.base.MainTabBackStackController
import com.samsung.android.app.spage.news.ui.common.dialog.FollowLimitSnackbar
import com.samsung.android.app.spage.news.ui.common.dialog.PublishHideFailSnackbar
import com.samsung.android.app.spage.news.ui.common.model.toBrazeTab
import com.samsung.android.app.spage.news.ui.common.session.SessionListener
import com.samsung.android.app.spage.news.ui.common.session.SessionManager
import com.samsung.android.app.spage.news.ui.common.tab_session.TabSessionTracker
import com.samsung.android.app.spage.news.ui.common.viewmodel.DeepLinkViewModel
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel
import com.samsung.android.app.spage.news.ui.common.widget.CustomSwipeRefreshLayout
import com.samsung.android.app.spage.news.ui.push.view.PushDialogManager
import com.samsung.android.app.spage.news.ui.push.viewmodel.NewsPushDialogViewModel
import com.samsung.android.app.spage.news.ui.template.impression.ImpressionManager
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.android.app.spage.news.ui.template.provider.AdServiceTypeKt.LocalAdServiceType
import com.samsung.android.app.spage.news.ui.template.provider.AppBarLayoutKt.LocalAppBarLayout
import com.samsung.android.app.spage.news.ui.template.provider.AppConfigProviderKt.LocalAppConfig
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme
import com.samsung.android.app.spage.news.ui.template.util.registerPublisherHideListener
import com.samsung.android.app.spage.news.ui.template.viewmodel.PublisherActionResult
import com.samsung.android.app.spage.news.ui.template.viewmodel.TemplateViewModel
import com.samsung.android.app.spage.news.ui.today.view.compose.NewsMain
import com.samsung.android.app.spage.news.ui.today.viewmodel.BriefingSectionEvent
import com.samsung.android.app.spage.news.ui.today.viewmodel.NewsTipsViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.PriorityTipCardViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.ViewModelEvent
import com.samsung.android.app.spage.news.ui.weather.WeatherViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Base fragment shared by the news feed tabs.
 */
abstract class BaseNewsFragment(
    open val tab: TabType,
    private val adUiId: AdPlacement,
) : BaseFragment(), KoinComponent, ScreenLifecycle {

    /**
     * Created in onCreate and cleared in onDestroy, so the null-safe call in bindObservers skips
     * dialog observation if the manager is absent.
     */
    private var pushDialogManager: PushDialogManager? = null

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it lives only as long as the
     * fragment's view.
     */
    private var tipCardManager: TipCardManager? = null
    protected var mainTabBackStackController: MainTabBackStackController? = null

    /**
     * The pending safety timer started by onRefresh; hideRefreshProgress and the next onRefresh
     * cancel it, so at most one timer is pending.
     */
    private var refreshJob: Job? = null
    /**
     * Request counter written to the refresh layout's tag by RefreshTimeoutJob, so an older timer
     * can tell that a newer request has replaced it.
     */
    private var refreshCount: Int = 0

    /**
     * Each of these Koin view models is scoped to this fragment, except commonViewModel and
     * feedViewModel, which come from the activity and are shared with the other tabs.
     */
    val todayViewModel: TodayViewModel by viewModel { parametersOf(tab.toTodayCurationType()) }
    val templateViewModel: TemplateViewModel by viewModel {
        parametersOf(tab.toTodayCurationType().toBrazeTab())
    }
    val weatherViewModel: WeatherViewModel by viewModel()
    val adViewModel: AdViewModel by viewModel(named(adUiId))
    val todayListViewModel: NewsTipsViewModel by viewModel()
    val sectionViewModel: PriorityTipCardViewModel by viewModel()
    val pushViewModel: NewsPushDialogViewModel by viewModel()
    private val commonViewModel: DeepLinkViewModel by activityViewModel()
    /**
     * Built from the tab name. onEnterTab is fed the child back-stack size in restoreTabState, and
     * onLeaveTab is called in onPause.
     */
    val tabSession: TabSessionTracker by lazy { TabSessionTracker(tab.name) }

    private val feedViewModel: MainTabViewModel by activityViewModel()

    val snackBarDialog by lazy { PublishHideFailSnackbar() }
    private val developerRepository: DeveloperRepository by inject()

    lateinit var dataBinding: FragmentNewsBinding

    /**
     * Routes section events from todayViewModel to child fragments and view models, and shares
     * impressionTracker with the rest of this fragment.
     */
    val sessionCoordinator by lazy {
        TodaySectionEventHandler(
            todayViewModel,
            templateViewModel,
            todayListViewModel,
            pushViewModel,
            childFragmentManager,
            impressionTracker,
            ::getActivity,
        )
    }

    /**
     * The second argument gives SessionManager a check for whether the host activity is changing
     * configurations. It is false when the context is not an Activity.
     */
    val sessionManager by lazy {
        SessionManager(
            logTag,
            { (context as? Activity)?.isChangingConfigurations == true },
            SessionStateListener(),
            this,
        )
    }

    /**
     * Built on each read for the current view's lifecycle owner, so a re-created view gets its
     * own. Reading viewLifecycleOwner needs a created view, so this must be read after
     * onCreateView, as in bindObservers.
     */
    val adImpressionHelper get() = run {
        // Each read builds a new collector, so bindObservers reads it exactly once per view.
        TodayAnalyticsCollector(
            lifecycleScope,
            viewLifecycleOwner,
            todayViewModel,
            weatherViewModel,
        )
    }
    /**
     * Built per read like adImpressionHelper: it must be read after the view exists.
     */
    val scrollTracker get() = run {
        AppRatingNewsEventCollector(
            lifecycleScope,
            viewLifecycleOwner,
            todayViewModel,
        )
    }

    /**
     * The analytics screens are derived lazily from tab. The nullable ones are skipped by the
     * ?.let guards wherever they are logged.
     */
    val pageAnalytics: AnalyticsScreen2? by lazy { tab.toHomeTab() }
    val analyticsTracker: AnalyticsScreen4 by lazy { tab.toAnalyticsTab() }
    private val snackBarAnalytics: AnalyticsScreen3? by lazy { tab.toLoggingTab() }
    /**
     * Shared with sessionCoordinator. loadNewContents clears its logged keys so that fresh content
     * can be counted again.
     */
    private val impressionTracker = ImpressionManager(TodayImpressionSender(tab))

    init {
        debugLogEnabled = LogUtils2.isDebug()
    }

    /**
     * 10 seconds, that is 10,000 ms. Used by both refresh timeout paths.
     */
    private val refreshDelayMillis = TimeUnit.SECONDS.toMillis(10)

    /**
     * Defaults to true when the activity has no intent or the extra is missing, so the app bar is
     * expanded unless a collapse was requested.
     */
    fun readInitTabState(): Boolean = requireActivity().intent?.getBooleanExtra(INIT_TAB_STATE, true) ?: true

    /**
     * Used when a deep link or a category extra targets a publisher category: parses the value and
     * asks todayViewModel to scroll to it.
     */
    fun handleCategoryLanding(category: String) {
        val parsed = PublisherCategory.fromValue(category)
        logger.let { Log.i(it.tag, it.prefix + LogUtils2.format("handleCategoryLanding [category : $parsed]", 0)) }
        todayViewModel.scrollToCategory(parsed)
    }

    override fun onResume2() {
        logger.let { Log.i(it.tag, it.prefix + LogUtils2.format("onTabSelected", 0)) }
        // Resets the app bar to expanded and tells feedViewModel that this tab was reset.
        expandAppBar()
    }

    /**
     * An explicit target parameter wins. For example, target=category&category=x calls
     * handleCategoryLanding("x"). If target is "section" but no section parameter exists, nothing
     * happens. Without a target, the curation section key is tried first, and the category key
     * only if the section key is absent.
     */
    fun handleDeepLink(uri: Uri) {
        logger.let { Log.d(it.tag, it.prefix + LogUtils2.format("handleDeepLink [uri : $uri]", 0)) }

        uri.getQueryParameters().let { param ->
            when {
                param["target"] == "section" -> param["section"]?.let { handleSectionLanding(it) }
                param["target"] == "category" -> param["category"]?.let { handleCategoryLanding(it) }
                else -> {
                    param[DeeplinkSection.CurationSection.key]?.let { handleSectionLanding(it) }
                        ?: param[DeeplinkSection.CurationCategory.key]?.let { handleCategoryLanding(it) }
                }
            }
        }
    }

    fun handleNewIntent(intent: Intent?) {
        restoreScrollPosition(intent)
    }

    /**
     * Landing on DailyBriefing clears the init-tab flag, so the next restoreTabState collapses the
     * app bar once and then resets the flag.
     */
    fun handleSectionLanding(section: String) {
        val parsed = SectionType.fromValue(section)
        logger.let { Log.i(it.tag, it.prefix + LogUtils2.format("handleSectionLanding [section : $parsed]", 0)) }

        if (parsed == SectionType.DailyBriefing) {
            setInitTabState(false)
        }

        todayViewModel.scrollToSection(parsed)
    }

    /**
     * Cancels the safety timer first, so a finished refresh is not hidden a second time later.
     * isSwipeGesture only affects the log line.
     */
    fun hideRefreshProgress(isSwipeGesture: Boolean = false) {
        refreshJob?.cancel()

        dataBinding.newsApiRefresh.let { refreshLayout ->
            if (refreshLayout.isRefreshing) {
                logger.let {
                    Log.i(
                        it.tag,
                        it.prefix +
                            LogUtils2.format(
                                "hideRefreshProgress /$isSwipeGesture/$refreshCount/${refreshLayout.tag}",
                                0,
                            ),
                    )
                }
                refreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Besides collapsing, reports to the shared feedViewModel that this tab finished, so the other
     * tabs can react.
     */
    fun collapseAppBar() {
        dataBinding.newsAppbar.setExpanded(false)
        feedViewModel.notifyTabCompleted(tab)
    }

    fun setupAppBar() {
        dataBinding.newsAppbar.apply {
            // Toolbar scrolling is turned on only for phone-sized devices. Each offset change then
            // reports the app bar height, the offset and the tab to feedViewModel.
            setToolbarScrollEnabled(context.isPhone())
            addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { _, offset ->
                    feedViewModel.emitTabProgress(dataBinding.newsAppbar.height, offset, tab)
                },
            )
        }
    }

    fun setupRefreshLayout() {
        dataBinding.newsApiRefresh.apply {
            // The spinner's start and end offsets are both the action bar height, so the indicator
            // appears below the toolbar instead of under it.
            val offset = with(ViewUtils) { context.getActionBarHeight() }
            setProgressViewOffset(true, offset, offset)
            setOnRefreshListener { onRefresh(this) }
        }
    }

    /**
     * Order of work: schedule ads, reset impression bookkeeping, restart paging, then reload the
     * top tip card. The weather reload is not included, unlike in refreshContents.
     */
    fun loadNewContents() {
        logger.let { Log.i(it.tag, it.prefix + LogUtils2.format("loadNewContents", 0)) }

        adViewModel.scheduleAdRequest()
        impressionTracker.clearLoggedKeys()
        todayViewModel.collectPagingState()
        sectionViewModel.loadTopPriorityTipCard()
    }

    /**
     * Guarded because events can arrive before onCreateView has assigned dataBinding. The display
     * event is logged right away, and the settings-click event only when the snackbar action is
     * tapped.
     */
    fun showFollowPublisherSnackBar() {
        if (this::dataBinding.isInitialized) {
            val snackBar = FollowLimitSnackbar()
            val view = dataBinding.root
            snackBar.showFollowLimitAlert(view, true) {
                snackBarAnalytics?.let { SaLogger.log(it, SaEvent.FOLLOW_PUBLISHER_MAX_SNACK_BAR_CLICK_SETTINGS) }
            }
            snackBarAnalytics?.let { SaLogger.log(it, SaEvent.FOLLOW_PUBLISHER_MAX_SNACK_BAR_DISPLAY) }
        }
    }

    fun clearAds() {
        // Expires the ad cache only for this fragment's placement.
        adViewModel.expireAdCache(adUiId)
    }

    /**
     * Full reload: weather, then everything in loadNewContents. Used for pull-to-refresh and for
     * expired sessions.
     */
    fun refreshContents() {
        logger.let { Log.i(it.tag, it.prefix + LogUtils2.format("refreshContents", 0)) }

        weatherViewModel.reloadWeatherData2()
        loadNewContents()
    }

    private fun requestWeatherUpdate() {
        weatherViewModel.reloadWeatherData2()
    }

    /**
     * Writes to the activity's intent, so every BaseNewsFragment in that activity reads and writes
     * the same flag.
     */
    fun setInitTabState(isInitTab: Boolean) {
        requireActivity().intent?.putExtra(INIT_TAB_STATE, isInitTab)
    }

    /**
     * Must run after the view exists, since it reads viewLifecycleOwner and the per-read helpers.
     * Observers stop with the view lifecycle.
     */
    fun bindObservers() {
        commonViewModel.deepLinkLiveData.observe(viewLifecycleOwner) {
            // take() presumably returns each deep link once, so a re-created view does not handle
            // the same link again.
            it.take()?.let { uri -> handleDeepLink(uri) }
        }

        // On every distinct last-visited value, all child fragments are popped, returning the tab
        // to its root feed.
        tabSession.lastVisitedTime.observeDistinct(viewLifecycleOwner) {
            logger.let {
                Log.d(it.tag, it.prefix + LogUtils2.format("[FM:Today] Today tab session expired - 5 minutes", 0))
            }
            childFragmentManager.popAllBackStack()
        }

        adImpressionHelper.launchObservers()
        scrollTracker.observeDialogEvents { context }

        pushDialogManager?.observeDialogEvents()

        // Collectors run under launchWhenState with RESUMED, so they are bound to the resumed
        // state rather than to the whole view lifetime.
        launchWhenState(Lifecycle.State.RESUMED) {
            launch { IntentCollectJob().run() }
            launch { TopPositionJob().run() }
            launch { SectionEventJob().run() }
            launch { TodayEventJob().run() }

            launch { collectOnFlow() }
            launch { collectPollData() }

            launch { collectAndRefresh() }

            // Bidding-failure collection starts only when the developer repository enables the
            // news feed.
            if (developerRepository.isNewsFeedEnabled()) {
                launch { collectBiddingFailure() }
            }
            launch { collectUiState() }
        }
    }

    /**
     * Sends TabReselected to todayViewModel and expands the app bar.
     */
    override fun onPause2() {
        logger.let { Log.i(it.tag, it.prefix + LogUtils2.format("onTabReselected", 0)) }
        todayViewModel.sendEvent(ViewModelEvent.TabReselected)
        expandAppBar()
    }

    /**
     * StayLikeNew refreshes only ads. FirstLoad loads content without reloading weather. Expired
     * does a full refresh and notifies todayViewModel. Any other state is ignored.
     */
    private fun onSessionChanged(state: SessionState) {
        logger.let { Log.i(it.tag, it.prefix + LogUtils2.format("onSessionChanged: $state", 0)) }

        when (state) {
            SessionState.StayLikeNew -> adViewModel.scheduleAdRequest()
            SessionState.FirstLoad -> loadNewContents()
            SessionState.Expired -> {
                refreshContents()

                todayViewModel.sendEvent(ViewModelEvent.SessionExpired)
            }

            else -> {}
        }
    }

    /**
     * Drops the dialog manager created in onCreate before the fragment is destroyed.
     */
    override fun onDestroy() {
        pushDialogManager = null

        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logger.let { Log.d(it.tag, it.prefix + LogUtils2.format("onDestroyView", 0)) }
        // TipCardManager is tied to a view, so it is released when the view goes even though the
        // fragment stays.
        tipCardManager = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Ends any open trace section for logTag before starting a new one. onViewCreated ends it,
        // so the span covers creation up to the view being ready.
        SectionTracer.endSection(logTag)
        SectionTracer.beginSection(logTag)

        super.onCreate(savedInstanceState)

        IdlingResourceManager.increment()
        // The permission popup is requested as soon as the manager is built, before any view
        // exists.
        pushDialogManager = PushDialogManager(pushViewModel, this).apply { showPermissionPopup() }
        sessionManager.register()
        // Hiding a publisher blocks it in the default edition and logs the hide with the publisher
        // id and edition once blocking reports back.
        registerPublisherHideListener { id, name ->
            templateViewModel.blockPublisher(id, name, todayViewModel.defaultEdition) { publisherData, edition ->
                NewsEventLogger.logPublisherHide(analyticsTracker, publisherData.publisherId, edition)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent container, so the returned root is attached by the fragment
        // framework.
        val binding = FragmentNewsBinding.inflate(inflater)
        dataBinding = binding
        dataBinding.lifecycleOwner = viewLifecycleOwner

        dataBinding.composeView.apply {
            // The composition is disposed with the view lifecycle, not the fragment's, so a
            // re-created view builds a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                TemplateTheme {
                    ProvidedContent().content()
                }
            }
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        hideRefreshProgress()
        // Refresh is disabled while paused. TopPositionCollector turns it back on only when the
        // feed is at the top after resuming.
        dataBinding.newsApiRefresh.isEnabled = false
        tabSession.onLeaveTab()
        // Stops the usage timer started in onResume.
        pageAnalytics?.let { BizUsageLogger.logTargetTime(it) }
    }

    /**
     * Reads section and category extras, scrolls to the one that parses, and then removes both
     * extras. Delivering the same intent again therefore does not scroll twice.
     */
    fun restoreScrollPosition(intent: Intent?) {
        logger.let { Log.i(it.tag, it.prefix + LogUtils2.format("setScrollPositionIfExists : $intent", 0)) }

        intent?.let {
            it.getStringExtra(DeeplinkSection.CurationSection.key)?.let { sectionName ->
                if (sectionName == SectionType.DailyBriefing.value) {
                    setInitTabState(false)
                }
                logger.let { log ->
                    Log.i(log.tag, log.prefix + LogUtils2.format("setSectionScrollPosition : $sectionName", 0))
                }
                // A section name that does not parse is skipped silently, though DailyBriefing has
                // already cleared the init flag above.
                SectionType.fromValue(sectionName)?.let { todayViewModel.scrollToSection(it) }
            }

            it.getStringExtra(DeeplinkSection.CurationCategory.key)?.let { category ->
                logger.let { log ->
                    Log.i(log.tag, log.prefix + LogUtils2.format("setCategoryScrollPosition : $category", 0))
                }
                PublisherCategory.fromValue(category)?.let { todayViewModel.scrollToCategory(it) }
            }
            it.removeExtra(DeeplinkSection.CurationSection.key)
            it.removeExtra(DeeplinkSection.CurationCategory.key)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs before the toolbar setup so tab session timing and app bar state are settled on
        // each resume.
        restoreTabState()

        (activity as? AppCompatActivity)?.apply {
            // Makes this tab's toolbar the activity action bar and hides its title.
            setSupportActionBar(dataBinding.tabToolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        requestWeatherUpdate()
        todayViewModel.refreshBriefing()
        pageAnalytics?.let { BizUsageLogger.startTargetTimer(it) }
    }

    override fun onStop() {
        super.onStop()
        // Skipped during rotation and similar changes, so the app bar keeps its position. Also
        // skipped when detached, since a null activity makes the check false.
        if (isNotChangingConfigurations()) {
            expandAppBar()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Both helpers observe the fragment lifecycle, not the view lifecycle.
        tipCardManager = TipCardManager(todayListViewModel, this).also { lifecycle.addObserver(it) }
        mainTabBackStackController =
            MainTabBackStackController(
                fragment = this,
                myTab = tab,
                mainTabViewModel = feedViewModel,
                backPressCallback = { key ->
                    logger.let { Log.d(it.tag, it.prefix + LogUtils2.format("backPressCallback[$key]", 0)) }
                },
            ).also { lifecycle.addObserver(it) }

        // The app bar and refresh layout are configured before observers start, because the
        // collectors toggle the refresh layout's enabled state.
        setupAppBar()
        setupRefreshLayout()
        bindObservers()
        // Handles any section or category extras on the launching intent once the observers exist.
        handleNewIntent(activity?.intent)

        SectionTracer.endSection(logTag)

        ViewCompat.setOnApplyWindowInsetsListener(dataBinding.newsLayout) { v, insets ->
            applyWindowInsets(v, insets)
        }
    }

    private fun applyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // Combines system bars and the display cutout. For example, a 24 px status bar plus a 56
        // px cutout zone yields whatever union getInsets reports for the top.
        val typeMask = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        val systemBarsInsets = insets.getInsets(typeMask, v.context)

        v.setPadding(
            systemBarsInsets.left,
            systemBarsInsets.top,
            systemBarsInsets.right,
            systemBarsInsets.bottom,
        )
        // The status bar spacer is sized to the top inset, for example 80 px of top inset gives an
        // 80 px spacer.
        dataBinding.statusBarAreaLayout.setHeight(systemBarsInsets.top)

        // Returned unconsumed so child views still receive the insets.
        return insets
    }

    /**
     * Sequence: cancel the old timer, start a new 10 s timer that forces the spinner off, show the
     * spinner, reload content, then notify todayViewModel and log. Any earlier hideRefreshProgress
     * call cancels the timer.
     */
    private fun onRefresh(swipeRefreshLayout: CustomSwipeRefreshLayout) {
        refreshJob?.cancel()
        // Safety timeout so the progress indicator does not stay forever
        refreshJob =
            viewLifecycleScope.launch {
                delay(refreshDelayMillis)
                swipeRefreshLayout.isRefreshing = false
            }

        swipeRefreshLayout.isRefreshing = true
        refreshContents()
        todayViewModel.sendEvent(ViewModelEvent.PullToRefresh)
        snackBarAnalytics?.let { SaLogger.log(it, SaEvent.REFRESH_NEWS_FEED) }
    }

    fun showRefreshProgress() {
        logger.let {
            Log.i(
                it.tag,
                it.prefix + LogUtils2.format("showRefreshProgress $refreshCount/${dataBinding.newsApiRefresh.tag}", 0),
            )
        }
        // Unlike onRefresh, no timer is started here, so hiding relies on onRefreshFinished from
        // the Compose screen.
        dataBinding.newsApiRefresh.isRefreshing = true
    }

    fun expandAppBar() {
        dataBinding.newsAppbar.setExpanded(true)
        feedViewModel.emitTabReset(tab)
    }

    /**
     * False both during a configuration change and when no activity is attached.
     */
    fun isNotChangingConfigurations(): Boolean = activity?.isChangingConfigurations == false

    /**
     * The init flag is one-shot: a false value collapses the app bar once and is immediately reset
     * to true, so the next resume expands it again.
     */
    fun restoreTabState() {
        tabSession.onEnterTab(childFragmentManager.backStackEntryCount)

        if (readInitTabState()) {
            expandAppBar()
        } else {
            setInitTabState(true)
            collapseAppBar()
        }
    }

    companion object {
        /**
         * Intent extra key shared by every BaseNewsFragment in the activity.
         */
        private const val INIT_TAB_STATE = "init_tab_state"
    }


    /**
     * Receives the combined top-position flag and enables pull-to-refresh only while it is true.
     */
    inner class TopPositionCollector {
        suspend fun collectAtTop(isAtTop: Boolean) {
            logger.d("isAtTopPosition $isAtTop")
            dataBinding.newsApiRefresh.isEnabled = isAtTop
        }
    }

    /**
     * FirstImpression is mapped to a TabReselected event on todayViewModel. Other events are
     * ignored.
     */
    inner class TodayEventCollector : FlowCollector<BriefingSectionEvent> {
        override suspend fun emit(
            event: BriefingSectionEvent,
        ) {
            logger.d("todayEvent $event")
            when (event) {
                is BriefingSectionEvent.FirstImpression -> {
                    todayViewModel.sendEvent(ViewModelEvent.TabReselected)
                }
            }
        }
    }

    /**
     * Forwards each non-null section event to sessionCoordinator. collectLatest cancels a handler
     * still running when a newer event arrives.
     */
    inner class SectionEventCollector {
        suspend fun collectSectionEvent(
            sectionEvent: TemplateSectionEventData,
        ) {
            logger.d("todaySectionEvent $sectionEvent")
            sessionCoordinator.handle(sectionEvent)
        }
    }

    /**
     * Each new intent emitted through commonViewModel is handled like the launching one, through
     * restoreScrollPosition.
     */
    inner class IntentCollector : FlowCollector<Intent> {
        override suspend fun emit(
            intent: Intent,
        ) {
            logger.d("onNewIntent: $intent")
            handleNewIntent(intent)
        }
    }

    /**
     * After forwarding the new state, marks the session InUse, so later reports compare against
     * InUse rather than the state just handled.
     */
    inner class SessionStateListener : SessionListener {
        override fun onSessionChanged(sessionType: SessionState) {
            logger.d("onSessionStateChanged: $sessionType")
            this@BaseNewsFragment.onSessionChanged(sessionType)
            sessionManager.updateState(SessionState.InUse)
        }
    }

    inner class TemplateEventCollector : FlowCollector<PublisherActionResult> {
        override suspend fun emit(
            event: PublisherActionResult,
        ) {
            logger.d("templateEvent $event")
            when (event) {
                PublisherActionResult.ExceededMaximumFollowingPublisher -> {
                    showFollowPublisherSnackBar()
                }

                PublisherActionResult.ExceededMaximumHiddenPublisher -> {
                    snackBarDialog.showFailure(dataBinding.root)
                }

                is PublisherActionResult.PublisherHideSuccess -> {
                    todayViewModel.sendEvent(ViewModelEvent.PublisherHidden)
                }

                else -> {}
            }
        }
    }

    // Stops the refresh indicator if no newer refresh request was started during the delay.
    inner class RefreshTimeoutJob(
        private val layout: CustomSwipeRefreshLayout,
    ) {
        suspend fun run() {
            val newRequestId = ++refreshCount
            layout.tag = newRequestId
            logger.i("refresh startTimerJob newRequestId >> $newRequestId")
            refreshCount = newRequestId

            delay(refreshDelayMillis)

            logger.i("${refreshDelayMillis}ms passed ${layout.tag}/$newRequestId/$refreshCount")
            if (layout.isRefreshing &&
                layout.tag == newRequestId
            ) {
                logger.i("refresh >> progress bar cancelled automatically")
                hideRefreshProgress(true)
            }
        }
    }

    /**
     * Exposes the app bar, the tab as app config, and the ad placement to the Compose tree through
     * composition locals, then renders NewsMain.
     */
    inner class ProvidedContent {
        @Composable
        fun content() {
            CompositionLocalProvider(
                LocalAppBarLayout provides dataBinding.newsAppbar,
                LocalAppConfig provides tab,
                LocalAdServiceType provides adUiId,
            ) {
                ScreenCallbacks().composeContent()
            }
        }

        inner class ScreenCallbacks {
            @Composable
            fun composeContent() {
                // The callbacks reuse the fragment's refresh and app bar methods. Starting
                // auto-scroll collapses the app bar the same way as the hide action.
                NewsMain(
                    onRefreshFinished = {
                        hideRefreshProgress()
                    },
                    onRefreshStarted = {
                        showRefreshProgress()
                    },
                    hideTabAppBarAction = {
                        collapseAppBar()
                    },
                    showTabAppBarAction = {
                        expandAppBar()
                    },
                    onStartAutoScroll = {
                        collapseAppBar()
                    },
                    viewModel = todayViewModel,
                )
            }
        }
    }

    inner class SectionEventJob {

        suspend fun run() {
            todayViewModel.sectionEvent.filterNotNull().collectLatest(SectionEventCollector()::collectSectionEvent)
        }
    }

    inner class TodayEventJob {

        suspend fun run() {
            todayViewModel.todayEvents.collect(TodayEventCollector())
        }
    }

    inner class TemplateEventJob {

        suspend fun run() {
            templateViewModel.eventFlow.collect(TemplateEventCollector())
        }
    }

    inner class TopPositionJob {

        /**
         * Recomputes whenever either flow emits. collectLatest drops an unfinished update when a
         * newer value arrives.
         */
        suspend fun run() {
            combine(
                todayViewModel.isAtTop,
                feedViewModel.tabPosition,
                TopPositionCombiner()::combine,
            ).collectLatest(TopPositionCollector()::collectAtTop)
        }
    }

    inner class IntentCollectJob {

        suspend fun run() {
            commonViewModel.intentFlowPublic.collect(IntentCollector())
        }
    }
}

class TopPositionCombiner {
    /**
     * True only when the feed is at the top and the header position is 0. For example,
     * isAtTop=true with position 2 gives false, which disables refresh.
     */
    fun combine(isAtTop: Boolean, headerItemPosition: Int): Boolean = isAtTop && headerItemPosition == 0
}
