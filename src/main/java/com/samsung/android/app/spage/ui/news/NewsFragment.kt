/*
 * Shows the news tab: a top-news header, keyword chips, a horizontal strip of category tabs with a
 * second copy that sticks under the toolbar, and a grid of news grouped by category, all fed by
 * LiveData from a NewsViewModel shared with the activity. onCreate loads a Koin module chosen by
 * the configured news provider, which supplies the server log used for view and click logging.
 * onViewInflated then builds the adapters and observers in setupContent, and onResume uses the
 * time since the last pause to decide whether to reload everything or only scroll to the top.
 * Scrolling the outer scroll view picks the selected category, and tapping a tab scrolls the grid
 * to that category. The isScrollingToTop flag turns off the scroll-driven selection while a
 * programmatic scroll runs.
 */
package com.samsung.android.app.spage.ui.news

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.ActivityTracker
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsParam
import com.samsung.android.app.spage.analytics.AnalyticsParamKey
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.analytics.NewsType
import com.samsung.android.app.spage.analytics.ScrollDirection
import com.samsung.android.app.spage.analytics.ViewSource
import com.samsung.android.app.spage.common.tab.TabType
import com.samsung.android.app.spage.databinding.FragmentNewsBinding
import com.samsung.android.app.spage.databinding.NewsHeaderBinding
import com.samsung.android.app.spage.datasource.api.news.KeywordData
import com.samsung.android.app.spage.datasource.api.news.NewsCategoryData
import com.samsung.android.app.spage.datasource.api.news.NewsData
import com.samsung.android.app.spage.datasource.api.news.NewsFeedUrlData
import com.samsung.android.app.spage.extension.lifecycle.safeLet
import com.samsung.android.app.spage.locale.LocaleUtils
import com.samsung.android.app.spage.log.Logger
import com.samsung.android.app.spage.settings.AppSettings
import com.samsung.android.app.spage.ui.SettingsActivity
import com.samsung.android.app.spage.ui.TopScrollable
import com.samsung.android.app.spage.ui.base.BaseFragment
import com.samsung.android.app.spage.ui.common.GlideApp
import com.samsung.android.app.spage.ui.common.viewmodel.CommonViewModel
import com.samsung.android.app.spage.ui.common.viewmodel.provideCommonViewModelFactory
import com.samsung.android.app.spage.ui.display.unit.dpToPx
import com.samsung.android.app.spage.ui.navigation.BottomNavigationState
import com.samsung.android.app.spage.ui.news.common.NewsCp
import com.samsung.android.app.spage.ui.news.common.NewsUtil
import com.samsung.android.app.spage.ui.news.serverlog.DailyhuntServerLog
import com.samsung.android.app.spage.ui.news.serverlog.EmptyServerLog
import com.samsung.android.app.spage.ui.news.serverlog.NewsServerLog
import com.samsung.android.app.spage.ui.news.serverlog.TaboolaServerLog
import com.samsung.android.app.spage.ui.news.util.NewsClickListener
import com.samsung.android.app.spage.ui.news.util.TextScale
import com.samsung.android.app.spage.ui.news.util.formatPublishedTime
import com.samsung.android.app.spage.ui.news.util.getGridHeight
import com.samsung.android.app.spage.ui.news.util.getGridWidth
import com.samsung.android.app.spage.ui.news.util.isTablet
import com.samsung.android.app.spage.ui.news.util.newsViewModel
import com.samsung.android.app.spage.ui.news.util.setMaxTextScale
import com.samsung.android.app.spage.ui.news.view.CategoryNewsItemAnimator
import com.samsung.android.app.spage.ui.news.view.NewsListLayout
import com.samsung.android.app.spage.ui.news.view.StickyNestedScrollView
import com.samsung.android.app.spage.ui.news.viewmodel.NewsDailyhuntViewModel
import com.samsung.android.app.spage.ui.news.viewmodel.NewsState
import com.samsung.android.app.spage.ui.news.viewmodel.NewsViewModel
import com.samsung.android.app.spage.ui.oobe.util.oobeViewModel
import com.samsung.android.app.spage.ui.oobe.viewmodel.OobeViewModel
import com.samsung.android.app.spage.util.DeviceUtil
import com.samsung.android.app.spage.util.ServerConfigManager
import com.samsung.android.app.spage.util.getStatusBarHeight
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import l.j_2
import org.koin.android.ext.android.get
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Implements TopScrollable so the host can ask for a smooth scroll to the top. Re-inflation is
 * switched on in onAttach and then decided for each configuration change in
 * onConfigurationChanged.
 */
class NewsFragment : BaseFragment(), TopScrollable {

    /**
     * Assigned in onCreateView. Any lifecycle callback that touches it before the view exists
     * throws.
     */
    lateinit var dataBinding: FragmentNewsBinding

    /**
     * A new header binding is made each time onNewsListChanged gets a non-empty list.
     * updateStickyHeaderViews reads it only when the header container has children, so an empty
     * first result never reaches the uninitialized property.
     */
    lateinit var newsHeaderBinding: NewsHeaderBinding

    /**
     * Resolved from the activity, so the same view model is shared with the activity's other
     * screens and keeps its data across this fragment's view re-creation. NONE mode assumes every
     * access happens on the main thread.
     */
    private val newsViewModelLazy: Lazy<NewsViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        requireActivity().newsViewModel()
    }

    private val oobeViewModelLazy: Lazy<OobeViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        requireActivity().oobeViewModel()
    }

    /**
     * Scoped to the activity through a custom factory. It carries the selected tab and the bottom
     * navigation state that sets the scroll view padding.
     */
    private val commonViewModelLazy: Lazy<CommonViewModel> = activityViewModels<CommonViewModel> {
        provideCommonViewModelFactory(this)
    }

    private lateinit var categoryNewsAdapter: CategoryNewsAdapter
    private lateinit var categoryArticlesListAdapter: CategoryArticlesListAdapter

    /**
     * Bound from the Koin module in onCreate. Lifecycle, layout, scroll and click paths all report
     * through it.
     */
    private lateinit var serverLog: NewsServerLog

    private lateinit var cpResources: CpResources

    /**
     * Zero means the fragment has never paused, which loadStateNow treats as a first load.
     */
    private var lastPausedTime: Long = 0L

    /**
     * Cached pixel distance from the top of the screen to the bottom of the sticky tab strip. Zero
     * means it must be measured again, so setupContent and refreshNewsList reset it when sizes may
     * have changed.
     */
    private var stickyOffset: Int = 0
    private lateinit var modules: Module

    /**
     * The last vertical and horizontal directions sent to analytics. An event goes out only when
     * the direction differs from the stored one.
     */
    private var lastMoveDirection: Int? = null
    private var lastScrollDirection: Int? = null

    /**
     * Set while a tab click or a smooth scroll to the top moves the page. Only the next
     * ACTION_DOWN clears it. While it is set, scroll-driven category selection and the sticky
     * strip's realignment are skipped.
     */
    private var isScrollingToTop = false

    private enum class LoadState {
        FirstLoad, WithinFiveMinutes, WithinTenMinutes, AfterTenMinutes
    }

    /**
     * Buckets the time since the last pause. For example, a pause 7 minutes ago gives 420000 ms,
     * which is not under 300000 but is under 600000, so the result is WithinTenMinutes. A pause
     * exactly 10 minutes ago falls into AfterTenMinutes.
     */
    private fun loadStateNow(): LoadState {
        if (lastPausedTime == 0L) {
            return LoadState.FirstLoad
        }
        val loadTime = System.currentTimeMillis() - lastPausedTime
        return when {
            loadTime < TimeUnit.MINUTES.toMillis(5L) -> LoadState.WithinFiveMinutes
            loadTime < TimeUnit.MINUTES.toMillis(10L) -> LoadState.WithinTenMinutes
            else -> LoadState.AfterTenMinutes
        }
    }

    /**
     * A copy of the configuration taken in onCreate and after each change. shouldReInflate diffs
     * the next configuration against it.
     */
    private lateinit var savedConfiguration: Configuration

    val newsViewModel: NewsViewModel
        /**
         * get or lazy initialize the NewsViewModel instance
         */
        get() {
            return newsViewModelLazy.value
        }

    private val oobeViewModel: OobeViewModel
        /**
         * get or lazy initialize the OobeViewModel instance
         */
        get() {
            return oobeViewModelLazy.value
        }

    private val commonViewModel: CommonViewModel
        /**
         * get or lazy initialize the CommonViewModel instance
         */
        get() {
            return commonViewModelLazy.value
        }

    /**
     * Runs on every inflation, including re-inflation after a configuration change, so
     * setupContent rebuilds adapters, listeners and observers for each new view.
     */
    override fun onViewInflated(view: View, savedInstanceState: Bundle?, viewCreated: Boolean) {
        super.onViewInflated(view, savedInstanceState, viewCreated)
        val configManager = ServerConfigManager.getInstance(view.context)
        logger.i("onViewCreated ${configManager.environment}, ${configManager.serverConfig?.serverType}")
        setupContent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logger.i("onCreate")

        // The provider string from AppSettings chooses the NewsServerLog implementation. Every
        // branch binds a new CpResources, and unknown values get the empty log.
        val appModule = when (AppSettings.getInstance(requireActivity().application).newsProvider) {
            "TABOOLA" -> module {
                single<NewsServerLog> { TaboolaServerLog(this@NewsFragment) }
                single<CpResources> { CpResources() }
            }

            "UPDAY" -> module {
                single<NewsServerLog> { EmptyServerLog() }
                single<CpResources> { CpResources() }
            }

            "DAILY_HUNT" -> module {
                // Koin runs this definition lazily, on the get() below. The provider-specific log
                // is built only when the shared view model has the matching subtype; otherwise the
                // empty log is used.
                single<NewsServerLog> {
                    if (newsViewModel is NewsDailyhuntViewModel) {
                        DailyhuntServerLog(this@NewsFragment, newsViewModel as NewsDailyhuntViewModel)
                    } else {
                        EmptyServerLog()
                    }
                }
                single<CpResources> { CpResources() }
            }

            else -> module {
                single<NewsServerLog> { EmptyServerLog() }
                single<CpResources> { CpResources() }
            }
        }

        this.modules = appModule

        // Unloads and then reloads this instance's module. Any exception is only logged, so
        // onCreate still reaches the get() calls below.
        runCatching {
            unloadKoinModules(modules)
            loadKoinModules(modules)
        }.exceptionOrNull()?.let { e ->
            logger.d("KOIN module exception : $e")
        }

        // These lookups must follow the module loading above, because they resolve NewsServerLog
        // and CpResources from it.
        serverLog = get()
        cpResources = get()
        // Stores the baseline that the first onConfigurationChanged compares against.
        saveConfiguration()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Opts into the base class's re-inflation support. onConfigurationChanged then sets, for
        // each change, whether a new inflation is needed.
        setReInflatable(true)
        setToolbarVisible(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding takes viewLifecycleOwner, so its LiveData bindings stop with the view rather
        // than with the fragment.
        return FragmentNewsBinding.inflate(inflater).also {
            dataBinding = it
            dataBinding.setViewModel(newsViewModel)
            dataBinding.lifecycleOwner = viewLifecycleOwner
        }.root
    }

    /**
     * The TopScrollable entry point always scrolls smoothly, which also sets isScrollingToTop.
     */
    override fun scrollToTop() {
        scrollToTop(true)
    }

    override fun onResume() {
        super.onResume()

        val loadState = loadStateNow()

        logger.i("onResume $loadState")

        // Takes the elapsed-time bucket before anything else runs, so either a reload or a scroll
        // to the top happens on every resume.
        onCategoryListScrolledLoad(loadState)

        // Passing 0 and 0 turns off the window transition animation for this resume.
        requireActivity().overridePendingTransition(0, 0)
        commonViewModel.selectTab(TabType.NEWS)
        // Pull-to-refresh is usable only while the fragment is resumed; onPause turns it off
        // again.
        dataBinding.newsApiRefresh.isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        logger.i("onPause")
        serverLog.onPause()
        // The timestamp is taken on every pause and feeds loadStateNow at the next resume.
        lastPausedTime = System.currentTimeMillis()
        dataBinding.newsApiRefresh.isEnabled = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the provider module that onCreate loaded for this instance.
        unloadKoinModules(modules)
    }

    override fun onDestroyView() {
        // Removes the observers that setupContent registered with viewLifecycleOwner, and does it
        // before super runs. Any observer added there needs a matching removal here.
        oobeViewModel.showWelcome.removeObservers(viewLifecycleOwner)
        newsViewModel.topNews.removeObservers(viewLifecycleOwner)
        newsViewModel.categories.removeObservers(viewLifecycleOwner)
        newsViewModel.keywords.removeObservers(viewLifecycleOwner)
        newsViewModel.allCategoryNews.removeObservers(viewLifecycleOwner)
        newsViewModel.categoryNewsState.removeObservers(viewLifecycleOwner)
        newsViewModel.selectedCategoryIndex.removeObservers(viewLifecycleOwner)
        commonViewModel.bottomNavigationState.removeObservers(viewLifecycleOwner)
        newsViewModel.feedUrl.removeObservers(viewLifecycleOwner)

        super.onDestroyView()
    }

    /**
     * The re-inflate decision must be taken before saveConfiguration replaces the baseline. When
     * the base class did not re-inflate, refreshNewsList re-lays out the existing views for the
     * new size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val reInflate = shouldReInflate(newConfig)
        setNeedReInflate(reInflate)

        saveConfiguration()
        super.onConfigurationChanged(newConfig)

        if (!isReInflated()) {
            refreshNewsList()
        }
    }

    /**
     * Each layout change of the scroll view tells the server log and re-sends the view logs, so
     * those logs reflect the new positions.
     */
    private fun setupLayoutChangeListener(view: StickyNestedScrollView) {
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            serverLog.onScrollViewLayoutChanged(dataBinding.newsScrollview)
            updateStickyHeaderViews()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupContent() {
        newsViewModel.prepare()
        // View heights may differ after re-inflation, so the sticky offset is measured again on
        // its next use.
        stickyOffset = 0
        // Both adapters use stable ids. The category adapter is shared by the in-page tab strip
        // and the sticky tab strip.
        categoryArticlesListAdapter = CategoryArticlesListAdapter(this).apply {
            setHasStableIds(true)
        }

        categoryNewsAdapter = CategoryNewsAdapter(newsViewModel).apply {
            setHasStableIds(true)
        }

        // Several observers below call this shared callback on each success, so onFinishedLoadData
        // can run many times. Its else branch covers the later calls.
        val onDataLoaded: () -> Unit = {
            onFinishedLoadData()
        }

        oobeViewModel.showWelcome.observe(viewLifecycleOwner, Observer<Boolean> { show ->
            dataBinding.oobeWelcomeView.visibility = if (show) View.VISIBLE else View.GONE
        })

        // Any Success counts as loaded, even with null data. Only non-null data rebuilds the
        // header.
        newsViewModel.topNews.observe(viewLifecycleOwner, Observer<NewsState<List<NewsData>>> { state ->
            if (state is NewsState.Success) {
                state.data?.let { onNewsListChanged(it) }
                onDataLoaded()
            }
        })
        // The grid's column count comes from a resource that varies with configuration. Because
        // this list has an item animator, the attach listener added here leaves child alpha
        // untouched.
        dataBinding.categoryNewsRecyclerView.apply {
            seslSetHoverScrollEnabled(false)
            setLayoutManagerWithCategoryColumns(getCategoryColumnCount())
            adapter = categoryNewsAdapter
            itemAnimator = CategoryNewsItemAnimator(categoryNewsAdapter)
            addItemDecoration(CategoryItemDecoration())
            addChildAttachListener(this)
        }

        // updatePersonalizeNotice must run before updateKeywordGroupMargin, because the margin is
        // chosen from the notice's visibility.
        newsViewModel.categories.observe(viewLifecycleOwner, Observer<NewsState<List<NewsCategoryData>>> { state ->
            if (state is NewsState.Success) {
                state.data?.let { categories ->
                    updatePersonalizeNotice(categories)
                    saveCategorySelection(categories)
                    updateKeywordGroupMargin()
                }
                onDataLoaded()
            }
        })

        // Rebuilds every keyword chip from scratch and hides the group when there are none.
        // addTrendingKeyword runs after the rebuild because it checks the group's visibility and
        // child count.
        newsViewModel.keywords.observe(viewLifecycleOwner, Observer<NewsState<List<KeywordData>>> { state ->
            if (state is NewsState.Success) {
                val keywordGroup = dataBinding.keywordGroup
                val keywords = state.data.orEmpty()
                keywordGroup.removeAllViews()
                keywords.forEachIndexed { position, keyword ->
                    keywordGroup.addView(createKeywordView(position, keyword, keywordGroup.context))
                }
                keywordGroup.visibility = if (keywords.isEmpty()) View.GONE else View.VISIBLE
                addTrendingKeyword()
                updateKeywordGroupMargin()
                onDataLoaded()
            }
        })

        // Sets up both tab strips before the index and data observers below can scroll or select
        // them.
        setupCategoryRecyclerViews()

        // Empty lists are ignored, so clearing the view model's list leaves the adapter as is;
        // refreshCategoryNews clears the adapter directly. The count before setItems decides
        // between a partial and a full notify.
        newsViewModel.allCategoryNews.observe(viewLifecycleOwner, Observer<List<NewsData>> { allCategoryNews ->
            logger.i("vm.allCategoryNews observed: ${allCategoryNews.size}")
            if (allCategoryNews.isNotEmpty()) {
                val previousCount = categoryNewsAdapter.itemCount
                categoryNewsAdapter.setItems(allCategoryNews)
                notifyCategoryNewsChanged(previousCount, categoryNewsAdapter.itemCount)
            }
        })

        // Any emitted value, of any state, counts as loaded here.
        newsViewModel.categoryNewsState.observe(viewLifecycleOwner, Observer<Any?> {
            onDataLoaded()
        })

        // The view model's selected index drives the tab highlight and the scrolling of the tab
        // strips.
        newsViewModel.selectedCategoryIndex.observe(viewLifecycleOwner, Observer<Int> { index ->
            logger.i("vm.selectedCategoryIndex observed $index")
            moveCategoryPosition(index)
        })

        // The scroll view gets bottom padding only while the bottom navigation is shown, so the
        // last items are not covered by it.
        commonViewModel.bottomNavigationState.observe(viewLifecycleOwner, Observer<BottomNavigationState> {
            val bottomPadding =
                if (it.isShown) resources.getDimensionPixelSize(R.dimen.news_sticky_scroll_view_padding_bottom) else 0
            dataBinding.newsScrollview.setPadding(0, 0, 0, bottomPadding)
        })

        // The GO_OUT event is sent before the URL check. The feed opens only for a non-empty URL,
        // and a click-tracking URL is sent whenever one is present.
        dataBinding.newsFeedLink.setOnClickListener {
            newsViewModel.feedUrl.safeLet {
                Analytics.sendEvent(ViewSource.NEWS_MAIN, LogEvent.GO_OUT)
                if (it.url.isNotEmpty()) {
                    newsViewModel.openFeedUrl(it.url, it.appUrl)
                }
                it.onClickUrl?.let { onClickUrl -> serverLog.sendClickUrl(onClickUrl) }
            }
        }

        val noticeView = dataBinding.newsCpNotice
        noticeView.text = newsViewModel.getNoticeText(noticeView.context)

        // Opens SettingsActivity with a "fragment" extra naming the news category settings
        // destination. A failure to start it is only logged.
        dataBinding.categoryPersonalizeNotice.setOnClickListener {
            val activityContext = requireActivity()
            val intent = Intent(activityContext, SettingsActivity::class.java)
            intent.putExtra("fragment", R.id.news_categories_settings_fragment_dest)

            try {
                activityContext.startActivity(intent)
            } catch (e: Exception) {
                logger.e("Failed to startActivity : $e")
            }
        }

        dataBinding.newsScrollview.run {
            semSetHoverScrollMode(false)

            // A touch by the user ends a programmatic scroll to the top
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    isScrollingToTop = false
                }
                false
            }
            // Every scroll change logs the direction first, then picks the category under the
            // sticky header.
            setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                logScrollDirection(scrollY, oldScrollY)
                updateSelectedCategoryByScroll()
            })
            setupLayoutChangeListener(this)
            // The sticky copy of the strip is made INVISIBLE rather than GONE, so it keeps the
            // measured height that getStickyOffset adds. When it becomes sticky outside a
            // programmatic scroll, its position is aligned to the selected tab.
            setOnStickyListener { isSticky ->
                dataBinding.stickyRecyclerview.visibility = if (isSticky) View.VISIBLE else View.INVISIBLE
                if (isSticky && !isScrollingToTop) {
                    scrollCategoriesToCurrentPosition()
                }
            }
        }

        // Pull-to-refresh reloads only the category news, not the header, keywords or feed.
        dataBinding.newsApiRefresh.setOnRefreshListener {
            requestCategoryNewsOnly()
        }

        val feedLogo = dataBinding.newsFeedLogo
        // The feed URL can arrive before or after the keywords, so both observers try to append
        // the trending chip.
        newsViewModel.feedUrl.observe(viewLifecycleOwner, Observer<NewsFeedUrlData> { feedUrlData ->
            feedLogo.visibility =
                if (feedUrlData?.url?.isNotEmpty() == true) View.VISIBLE else View.GONE
            addTrendingKeyword()
        })
    }

    /**
     * Appends a "popular" chip that opens the feed URL, only for one content provider and only
     * while the keyword group is visible. The childCount guard stops a second copy: with 3
     * keywords there are 3 chips, and 3 <= 3 adds the chip at position 3; a later call sees 4 > 3
     * and skips.
     */
    private fun addTrendingKeyword() {
        if (!NewsUtil.isCp(requireContext(), NewsCp.TABOOLA)) return

        val trendingKeyword = newsViewModel.feedUrl.value
        if (trendingKeyword != null && trendingKeyword.url.isNotEmpty()) {
            val keywordGroup = dataBinding.keywordGroup
            if (keywordGroup.visibility == View.VISIBLE) {
                if (keywordGroup.childCount <= (newsViewModel.keywords.value?.data?.size ?: 0)) {
                    newsViewModel.keywords.value?.data?.size?.let { nextPosition ->
                        val keyword = KeywordData(
                            keywordGroup.resources.getString(R.string.news_popular),
                            trendingKeyword.url,
                            trendingKeyword.appUrl,
                            "",
                            ""
                        )
                        keywordGroup.addView(createKeywordView(nextPosition, keyword, keywordGroup.context, false))
                    }
                }
            }
            logger.i("Added Trending with FeedURL ${trendingKeyword.url}")
        }
    }

    /**
     * Reads a float dimension resource as the notice's layout weight, so its share of the row can
     * differ by configuration. refreshNewsList calls it again after a configuration change.
     */
    private fun updateNoticeWeight() {
        val layoutParams: LinearLayout.LayoutParams =
            dataBinding.categoryPersonalizeNotice.layoutParams as LinearLayout.LayoutParams
        val tv = TypedValue()
        resources.getValue(
            R.dimen.news_personalize_notice_layout_width_percent,
            tv, true
        )
        layoutParams.weight = tv.float
    }

    /**
     * FirstLoad requests everything without scrolling. Under 5 minutes the content is kept and the
     * page scrolls up only when the view model asks for it. From 5 minutes on, everything is
     * requested again and the page jumps to the top.
     */
    private fun onCategoryListScrolledLoad(loadState: LoadState) {

        when (loadState) {
            LoadState.FirstLoad -> {
                requestNewsApi()
            }
            LoadState.WithinFiveMinutes -> {
                if (newsViewModel.shouldScrollToTop()) {
                    scrollToTop(false)
                }
            }
            LoadState.WithinTenMinutes, LoadState.AfterTenMinutes -> {
                requestNewsApi()
                scrollToTop(false)
            }
        }
    }

    /**
     * The adapter is cleared directly because the allCategoryNews observer skips empty lists.
     */
    private fun refreshCategoryNews() {
        newsViewModel.clearCategoryNews()
        categoryNewsAdapter.clearItems()
    }

    /**
     * The position is captured for the analytics index, which logKeywordSelected sends 1-based.
     * Server keywords take the default isFirstChild value, and the trending chip passes false.
     */
    private fun createKeywordView(
        position: Int,
        keyword: KeywordData,
        context: Context,
        isFirstChild: Boolean = true
    ): KeywordView {
        return KeywordView(context).apply {
            setKeyword(keyword.name, isFirstChild)
            setOnClickListener(object : NewsClickListener() {
                override fun onViewClicked(view: View) {
                    logger.i("launch the keyword link : ${Logger.mask(keyword.url)}")
                    logKeywordSelected(keyword, position)
                    newsViewModel.openKeyword(keyword.url, keyword.appDeepLinkUrl, view.context)
                    ActivityTracker.logEvent("9013", AnalyticsParam("name", keyword.name))
                }
            })
        }
    }

    private fun getCategoryColumnCount(): Int {
        return resources.getInteger(R.integer.category_news_list_column_count)
    }

    /**
     * Sums the status bar height (unless the window is fullscreen), the toolbar height and the
     * sticky strip's measured height, then caches the total. For example, 63 + 168 + 144 gives 375
     * px. A total of 0 is not cached, so it is measured on every call.
     */
    private fun getStickyOffset(): Int {
        if (stickyOffset == 0) {
            if ((requireActivity().window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
                stickyOffset += getStatusBarHeight(resources)
            }

            stickyOffset += resources.getDimensionPixelSize(R.dimen.carnival_toolbar_height)
            stickyOffset += dataBinding.stickyRecyclerview.measuredHeight
        }

        return stickyOffset
    }

    /**
     * Gives the list count for a refresh: 8 when categories are loaded and none is enabled, and 4
     * otherwise, including before categories arrive.
     */
    private fun countEnabledCategories(): Int {
        val categories = newsViewModel.categories.value?.data
        if (categories != null && categories.count { it.enabled } == 0) {
            return 8
        }
        return 4
    }

    /**
     * Both horizontal strips share one adapter, so a selection shows in both. With no item
     * animator, the attach listener resets child alpha. Only the in-page strip reports horizontal
     * scroll direction, and the sticky strip starts hidden until the scroll view reports that it
     * is sticky.
     */
    private fun setupCategoryRecyclerViews() {
        dataBinding.categoriesArticlesRecyclerView.run {
            itemAnimator = null
            seslSetHoverScrollEnabled(false)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = categoryArticlesListAdapter
            addItemDecoration(CategoryItemDecoration())
            addChildAttachListener(this)
            addScrollDirectionListener(this)
        }

        dataBinding.stickyRecyclerview.run {
            itemAnimator = null
            seslSetHoverScrollEnabled(false)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = categoryArticlesListAdapter
            addItemDecoration(CategoryItemDecoration())
            addChildAttachListener(this)

            visibility = View.INVISIBLE
        }

        categoryArticlesListAdapter.setOnCategoryClickListener { categoryKey, position ->
            logger.i("categoryArticlesListAdapter-onClick $categoryKey $position")
            // Set before the scroll so that the scroll-driven selection does not fight the tapped
            // tab.
            isScrollingToTop = true
            scrollToTopItem(position, true)
        }
    }

    /**
     * True when the grid's top edge on screen is still below the sticky line. For example, a grid
     * top at 500 with an offset of 375 gives 125 > 0, so it returns true.
     */
    private fun isStickyNotAtTop(): Boolean {
        val location = intArrayOf(0, 0)
        dataBinding.categoryNewsRecyclerView.getLocationOnScreen(location)
        return location[1] - getStickyOffset() > 0
    }

    /**
     * Positions at or beyond the category count are ignored. Each visible strip scrolls. The view
     * passed on is taken from the in-page strip when it is visible and bound, otherwise from the
     * sticky strip. When neither strip has the item bound, the adapter is called without a view.
     */
    private fun moveCategoryPosition(selectedPosition: Int) {
        logger.i("moveCategoryPosition selectedPosition: $selectedPosition")
        if (categoryArticlesListAdapter.categoryCount <= selectedPosition) {
            return
        }

        var selectedView: View? = null
        if (dataBinding.stickyRecyclerview.visibility == View.VISIBLE) {
            val hoverCategoryRecyclerView = dataBinding.stickyRecyclerview
            selectedView =
                hoverCategoryRecyclerView.findViewHolderForAdapterPosition(selectedPosition)?.itemView
            scrollCategoryListWithAnimation(selectedPosition, hoverCategoryRecyclerView)
        }
        if (dataBinding.categoriesArticlesRecyclerView.visibility == View.VISIBLE) {
            val categoryRecyclerView = dataBinding.categoriesArticlesRecyclerView
            selectedView =
                categoryRecyclerView.findViewHolderForAdapterPosition(selectedPosition)?.itemView
            scrollCategoryListWithAnimation(selectedPosition, categoryRecyclerView)
        }

        if (selectedView == null) {
            categoryArticlesListAdapter.selectCategory(selectedPosition)
        } else {
            categoryArticlesListAdapter.selectCategory(selectedPosition, selectedView)
        }
    }

    /**
     * Smoothly brings the target to the leading edge. For a list of more than two items, targeting
     * the second-to-last item also jumps to the last one; for example, with 6 items a target of 4
     * calls scrollToPosition(5).
     */
    private fun scrollCategoryListWithAnimation(
        selectedPosition: Int,
        view: RecyclerView
    ) {
        logger.i("scrollCategoryListWithAnimation - selectedPosition: $selectedPosition")
        val smoothScroller = TopSmoothScroller(view, view.context)
        smoothScroller.targetPosition = selectedPosition
        view.layoutManager?.startSmoothScroll(smoothScroller)

        view.adapter?.let {
            val lastPosition = it.itemCount - 1
            if (lastPosition > 1 && smoothScroller.targetPosition == lastPosition - 1) {
                view.scrollToPosition(lastPosition)
            }
        }
    }

    /**
     * Jumps both strips, without animation, to the adapter's selected tab. The sticky strip is
     * moved only while it is visible.
     */
    private fun scrollCategoriesToCurrentPosition() {
        val categoryViewPosition = categoryArticlesListAdapter.selectedPosition
        dataBinding.categoriesArticlesRecyclerView.scrollToPosition(categoryViewPosition)
        if (dataBinding.stickyRecyclerview.visibility == View.VISIBLE) {
            dataBinding.stickyRecyclerview.scrollToPosition(categoryArticlesListAdapter.selectedPosition)
        }
    }

    /**
     * Sends view logs only when top news and categories have both loaded and a header is inflated.
     * Posting to the grid delays the call until after the pending layout, so positions are
     * current.
     */
    private fun updateStickyHeaderViews() {
        if (newsViewModel.topNews.value is NewsState.Success && newsViewModel.categories.value is NewsState.Success) {
            if (dataBinding.newsHeaderContainer.childCount != 0) {
                dataBinding.categoryNewsRecyclerView.post {
                    serverLog.sendViewLog(
                        newsViewModel.categories.value?.data,
                        newsHeaderBinding.newsTop,
                        newsViewModel.topNews.value?.data,
                        newsHeaderBinding.topFourNewsListLayout,
                        newsHeaderBinding.topEightNewsListLayout,
                        dataBinding.categoryNewsRecyclerView,
                        newsViewModel.allCategoryNews.value,
                        dataBinding.keywordGroup,
                        newsViewModel.keywords.value?.data
                    )
                }
            }
        }
    }

    /**
     * The first argument is the adapter's item count before setItems. If the list grew, range
     * notifications built from the view model's categoryNewsStart and categoryNewsCount are sent.
     * Otherwise, for the same or fewer items, the whole adapter is notified.
     */
    private fun notifyCategoryNewsChanged(lastTopNewsPlusOneIndex: Int, itemCount: Int) {
        if (lastTopNewsPlusOneIndex < itemCount) {
            categoryNewsAdapter.q(
                newsViewModel.categoryNewsStart,
                newsViewModel.categoryNewsCount + resources.getInteger(R.integer.category_news_additional_notify_item_count)
            )
            categoryNewsAdapter.s(newsViewModel.categoryNewsStart, newsViewModel.categoryNewsCount)
            categoryNewsAdapter.p(
                newsViewModel.categoryNewsStart,
                newsViewModel.categoryNewsStart + newsViewModel.categoryNewsCount
            )
        } else {
            categoryNewsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * On the first call the loading view is still visible, so it fades out while the scroll view
     * fades in. Later calls only make sure the scroll view is visible. Animation exceptions are
     * logged and not rethrown.
     */
    private fun onFinishedLoadData() {
        logger.i("onFinishedLoadData")
        if (dataBinding.loadingView.visibility == View.VISIBLE) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    dataBinding.loadingView.visibility = View.GONE
                    dataBinding.loadingView.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.news_tab_fade_out)
                    )

                    dataBinding.newsScrollview.visibility = View.VISIBLE
                    dataBinding.newsScrollview.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.news_tab_fade_in)
                    )
                } catch (e: Exception) {
                    logger.d("onFinishedLoadData exception : $e")
                }
            }
        } else {
            dataBinding.newsScrollview.visibility = View.VISIBLE
        }
    }

    /**
     * Re-lays out existing views after a configuration change that did not re-inflate: it resets
     * the offset, rebuilds the header at the new size, and applies the new weight and column
     * count. After layout, if the category header is on screen, the tabs are realigned and the
     * grid jumps to the selected category.
     */
    private fun refreshNewsList() {
        stickyOffset = 0
        newsViewModel.topNews.value?.data?.let {
            onNewsListChanged(it)
        }
        updateNoticeWeight()
        dataBinding.categoryNewsRecyclerView.run {
            setLayoutManagerWithCategoryColumns(getCategoryColumnCount())
            post {
                if (isCategoryHeaderVisible()) {
                    dataBinding.stickyRecyclerview.post { scrollCategoriesToCurrentPosition() }
                    scrollToTopItem(categoryArticlesListAdapter.selectedPosition, false)
                }
            }
        }
    }

    /**
     * The header counts as visible when the sticky copy is shown or when the grid has reached the
     * sticky line.
     */
    private fun isCategoryHeaderVisible(): Boolean =
        dataBinding.stickyRecyclerview.visibility == View.VISIBLE || !isStickyNotAtTop()

    /**
     * A full reload: news is cleared, then the feed URL, categories and keywords are requested,
     * and the server log is told a request was made.
     */
    private fun requestNewsApi() {
        logger.i("requestNewsApi")

        newsViewModel.clearNews()
        newsViewModel.requestNewsFeed()
        newsViewModel.requestCategories()
        newsViewModel.requestKeywords()
        serverLog.onNewsRequested()
    }

    /**
     * Requests the category list count from countEnabledCategories, then clears and requests 16
     * category news items. The computed category key is only logged.
     */
    private fun requestCategoryNewsOnly() {
        logger.i("requestOnlyNewsListApi")

        newsViewModel.requestNewsList(countEnabledCategories(), true)
        categoryArticlesListAdapter.refresh()

        val categoryKey =
            categoryArticlesListAdapter.selectedCategory?.takeIf { it.enabled }?.key ?: ""
        logger.i("CACHE CHECK : category key : $categoryKey")
        refreshCategoryNews()
        newsViewModel.requestCategoryNews(16, true)
        serverLog.onNewsRequested()
    }

    private fun saveConfiguration() {
        savedConfiguration = Configuration(resources.configuration)
    }

    /**
     * Re-inflates unless the layout-relevant bits that NewsUtil.getLayoutChanges keeps from the
     * diff are exactly screen size plus orientation. Any other combination, including no change at
     * all, returns true.
     */
    private fun shouldReInflate(newConfig: Configuration): Boolean {
        val diff = savedConfiguration.diff(newConfig)
        val reInflate =
            NewsUtil.getLayoutChanges(diff) != (ActivityInfo.CONFIG_SCREEN_SIZE or ActivityInfo.CONFIG_ORIENTATION)
        logger.i("shouldReInflate : $reInflate")
        return reInflate
    }

    /**
     * Stores the count and the comma-joined keys of the enabled categories. apply() writes
     * asynchronously, and the next categories update overwrites both values.
     */
    private fun saveCategorySelection(categories: List<NewsCategoryData>) {
        val preferences = requireContext().getSharedPreferences(
            "com.samsung.android.app.spage_preferences",
            Context.MODE_PRIVATE
        )
        val editor = preferences.edit()
        editor.putInt("5102", categories.count { it.enabled })
        editor.putString("5101", categories.filter { it.enabled }.joinToString(", ") { it.key })
        editor.apply()
    }

    /**
     * Only the last adapter position, compared against state.b() minus one, gets a non-default
     * right offset. That offset is the negated value of MarginLayoutParamsCompat.a for margin
     * params, or 0 for other params.
     */
    private class CategoryItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == state.b() - 1) {
                val layoutParams = view.layoutParams
                outRect.right = -(if (layoutParams is ViewGroup.MarginLayoutParams) {
                    MarginLayoutParamsCompat.a(layoutParams)
                } else {
                    0
                })
            }
        }
    }

    /**
     * Aligns the target with the leading edge, which is the start edge in left-to-right layouts
     * and the end edge in RTL.
     */
    private class TopSmoothScroller(
        private val recyclerView: RecyclerView,
        context: Context
    ) : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int =
            if (recyclerView.layoutDirection == View.LAYOUT_DIRECTION_RTL) SNAP_TO_END else SNAP_TO_START
    }

    /**
     * Added to all three lists, but it acts only on lists whose item animator is null, which here
     * means the two tab strips.
     */
    private fun addChildAttachListener(recyclerView: RecyclerView) {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Without an item animator nothing resets a faded child
                if (recyclerView.itemAnimator == null) {
                    view.alpha = 1f
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
    }

    /**
     * Only the smooth variant sets isScrollingToTop. Both variants jump both tab strips to their
     * first tab.
     */
    private fun scrollToTop(smoothScroll: Boolean) {
        if (smoothScroll) {
            isScrollingToTop = true
            dataBinding.newsScrollview.smoothScrollTo(0, 0)
        } else {
            dataBinding.newsScrollview.scrollTo(0, 0)
        }
        dataBinding.categoriesArticlesRecyclerView.scrollToPosition(0)
        dataBinding.stickyRecyclerview.scrollToPosition(0)
    }

    /**
     * selectedPosition must be a valid index into categoryPositions. The first element of that
     * pair is the grid position to bring under the sticky line. If that item is not bound,
     * location stays (0, 0) and the page scrolls by minus the sticky offset. For example, an item
     * at y 900 with an offset of 375 scrolls by 525.
     */
    private fun scrollToTopItem(selectedPosition: Int, smoothScroll: Boolean) {

        val location = intArrayOf(0, 0)
        val categoryPosition = newsViewModel.categoryPositions[selectedPosition].first

        logger.i("scrollToTopItemOfSelectedCategory $categoryPosition")
        dataBinding.categoryNewsRecyclerView.findViewHolderForAdapterPosition(categoryPosition)?.itemView?.getLocationOnScreen(
            location
        )

        val nestedScrollView: StickyNestedScrollView = dataBinding.newsScrollview
        val scrollY = location[1] - getStickyOffset()

        if (smoothScroll) {
            nestedScrollView.smoothScrollBy(0, scrollY)
        } else {
            nestedScrollView.scrollBy(0, scrollY)
        }
    }

    /**
     * Selects the category whose news block is shown below the sticky header.
     */
    private fun updateSelectedCategoryByScroll() {
        // A programmatic scroll already set the selection, so scroll events must not override it.
        if (isScrollingToTop) {
            return
        }
        if (newsViewModel.categoryPositions.isEmpty()) {
            return
        }

        // Collects the screen bottom of each category's bound item, using the second element of
        // each pair. Items that are not bound are skipped.
        val moreItemBottoms = ArrayList<Int>()
        val size = newsViewModel.categoryPositions.size
        for (index in 0 until size) {
            dataBinding.categoryNewsRecyclerView
                .findViewHolderForAdapterPosition(newsViewModel.categoryPositions[index].second)
                ?.itemView?.let { moreItemView ->
                    val location = intArrayOf(0, 0)
                    moreItemView.getLocationOnScreen(location)
                    moreItemBottoms.add(location[1] + moreItemView.measuredHeight)
                }
        }

        if (moreItemBottoms.isNotEmpty()) {
            // Picks the first entry not yet above the sticky line. With bottoms [100, 250, 900]
            // and an offset of 375, the last passed index is 1, so 2 is selected. If all have
            // passed, the last one is kept. If none has passed, -1 + 1 selects 0.
            val lastPassedIndex = moreItemBottoms.indexOfLast { it < getStickyOffset() }
            if (lastPassedIndex >= moreItemBottoms.size - 1) {
                newsViewModel.updateSelectedCategory(lastPassedIndex)
                return
            }
            newsViewModel.updateSelectedCategory(lastPassedIndex + 1)
        }
    }

    /**
     * Breaking news and other top news are logged under different detail types, each with the
     * selected category.
     */
    private fun logNewsClicked(data: NewsData) {
        val newsType =
            if (data.isBreakingNews) NewsType.BREAK_NEWS.value else NewsType.LARGE_NEWS.value
        Analytics.sendDetailEvent(
            ViewSource.NEWS_MAIN,
            LogEvent.READ_TOP_NEWS,
            AnalyticsParam(AnalyticsParamKey.DETAIL, newsType),
            AnalyticsParam(AnalyticsParamKey.CATEGORY, newsViewModel.selectedCategoryName)
        )
        ActivityTracker.logNewsRead(
            data.title,
            newsViewModel.selectedCategoryName,
            newsViewModel.selectedCategoryKey,
            data.publisher,
            true
        )
    }

    /**
     * The keyword index is sent 1-based.
     */
    private fun logKeywordSelected(data: KeywordData, index: Int) {
        Analytics.sendDetailEvent(
            ViewSource.NEWS_MAIN,
            LogEvent.SELECT_KEYWORD,
            AnalyticsParam(AnalyticsParamKey.INDEX, index + 1),
            AnalyticsParam(AnalyticsParamKey.KEYWORD, data.name)
        )
    }

    /**
     * Horizontal moves of 16 px or less are ignored. An event is sent only when the direction
     * changes; for example, dx -20 gives LEFT, and a later dx -30 sends nothing.
     */
    private fun addScrollDirectionListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)

                val direction = when {
                    dx < -16 -> ScrollDirection.LEFT.value
                    dx > 16 -> ScrollDirection.RIGHT.value
                    else -> return
                }

                if (lastScrollDirection != direction) {
                    lastScrollDirection = direction
                    Analytics.sendDetailEvent(
                        ViewSource.NEWS_MAIN,
                        LogEvent.SEEK_CATEGORIES,
                        AnalyticsParam(
                            AnalyticsParamKey.DETAIL,
                            direction
                        )
                    )
                }
            }
        })
    }

    /**
     * Moves of 16 px or less are ignored, as are moves while the page is at either end. For
     * example, scrolling from 400 to 430 gives DOWN, and an event is sent only if the last
     * direction was different.
     */
    private fun logScrollDirection(scrollY: Int, oldScrollY: Int) {
        val distance = scrollY - oldScrollY
        val direction = when {
            distance < -16 -> ScrollDirection.UP.value
            distance > 16 -> ScrollDirection.DOWN.value
            else -> return
        }

        if (!dataBinding.newsScrollview.canScrollVertically(1) || !dataBinding.newsScrollview.canScrollVertically(-1)) {
            return
        }

        if (lastMoveDirection != direction) {
            lastMoveDirection = direction
            Analytics.sendDetailEvent(
                ViewSource.NEWS_MAIN,
                LogEvent.MOVE_NEWS_FEED,
                AnalyticsParam(
                    AnalyticsParamKey.DETAIL,
                    direction
                )
            )
        }
    }

    /**
     * Item 0 belongs to the big news card, so it is skipped here. With 8 items, items 1 to 4 go to
     * the primary list and items 5 to 7 to the secondary list. With at most 5 items, the secondary
     * list is hidden, and a single item leaves the primary list empty.
     */
    private fun setTopNewsAdapter(
        newsData: List<NewsData>,
        newsListLayout: NewsListLayout,
        remainingNewsListLayout: NewsListLayout
    ) {

        logger.i("setTopNewsAdapter ${newsData.size}, upperSize: 5")

        if (newsData.size <= 5) {
            remainingNewsListLayout.visibility = View.GONE
            newsListLayout.setNewsList(
                newsViewModel,
                newsData.subList(1, newsData.size),
                NewsListLayout.ListType.Primary
            )
        } else {
            remainingNewsListLayout.visibility = View.VISIBLE
            newsListLayout.setNewsList(
                newsViewModel,
                newsData.subList(1, 5),
                NewsListLayout.ListType.Primary
            )
            remainingNewsListLayout.setNewsList(
                newsViewModel,
                newsData.subList(5, newsData.size),
                NewsListLayout.ListType.Secondary
            )
        }
    }

    private fun onNewsListChanged(newsData: List<NewsData>) {
        // An empty list has no big news to bind, so the header is left as it is.
        if (newsData.isEmpty()) {
            dataBinding.newsApiRefresh.isRefreshing = false
            return
        }
        // The header is rebuilt from scratch each time, so earlier views and click listeners are
        // dropped.
        if (dataBinding.newsHeaderContainer.childCount > 0) {
            dataBinding.newsHeaderContainer.removeAllViews()
        }

        // Attached to the container right away, which makes childCount non-zero for
        // updateStickyHeaderViews.
        newsHeaderBinding = NewsHeaderBinding.inflate(layoutInflater, dataBinding.newsHeaderContainer, true)

        val bigNews = newsHeaderBinding.newsTop
        bigNews.setTopNewsHeight()

        setTopNewsAdapter(
            newsData,
            newsHeaderBinding.topFourNewsListLayout,
            newsHeaderBinding.topEightNewsListLayout
        )

        bindBigNewsItem(newsData[0], newsHeaderBinding.newsTop)

        dataBinding.newsApiRefresh.isRefreshing = false
    }

    /**
     * On tablets, portrait uses the full width and a height of 8 grid rows, while landscape uses a
     * square of 6 grid columns. On phones, a string resource is either a dp value or a ratio of
     * the screen width; for example, "0.75" on a 1080 px screen gives 810 px. An unparsable value
     * falls back to 312 dp.
     */
    private fun View.setTopNewsHeight() {
        if (this.isTablet()) {
            val bigNewsListlp = this.layoutParams

            if (DeviceUtil.isPortrait(this.resources.configuration)) {
                bigNewsListlp.width = ViewGroup.LayoutParams.MATCH_PARENT
                bigNewsListlp.height = this.getGridHeight(8)
            } else {
                bigNewsListlp.width = this.getGridWidth(6)
                bigNewsListlp.height = bigNewsListlp.width
            }
        } else {
            val viewRatio =
                resources.getString(R.string.news_top_image_height_ratio)
            val bigNewHeight = try {
                if (viewRatio.endsWith("dp")) {
                    dpToPx(viewRatio.removeSuffix("dp").toFloat())
                } else {
                    resources.displayMetrics.widthPixels
                        .times(viewRatio.toFloat())
                }
            } catch (e: NumberFormatException) {
                logger.e("${e.message} + $viewRatio")
                dpToPx(312f)
            }

            this.layoutParams.height = bigNewHeight.toInt()
        }
        // Logs the view's current laid-out height, not the value just set in the layout params.
        logger.i("setViewHeight : ${this.height}")
    }

    /**
     * Shows the personalize notice when no category is enabled.
     */
    private fun updatePersonalizeNotice(categoryList: List<NewsCategoryData>) {
        val categoryEnabledCnt = categoryList.count { it.enabled }
        if (categoryEnabledCnt == 0) {
            dataBinding.categoryPersonalizeNotice.visibility = View.VISIBLE

            dataBinding.categoryCategoryArticlesLayout.visibility = View.GONE

            // The in-page tab strip stays visible in both cases; only the articles layout and the
            // notice switch.
            dataBinding.categoriesArticlesRecyclerView.visibility = View.VISIBLE
        } else {
            dataBinding.categoryPersonalizeNotice.visibility = View.GONE

            dataBinding.categoryCategoryArticlesLayout.visibility = View.VISIBLE

            dataBinding.categoriesArticlesRecyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Binds the big news card. Image and corner choices are posted so they run after layout, when
     * sizes and positions are known.
     */
    @SuppressLint("ResourceType")
    private fun bindBigNewsItem(newsData: NewsData, view: View) {
        val imageFrame: CardView = view.findViewById(R.id.news_big_image_frame)
        val imageView: ImageView = view.findViewById(R.id.news_big_image)
        val title: TextView = view.findViewById(R.id.news_big_title)
        val provider: TextView = view.findViewById(R.id.news_big_item_provider)
        val time: TextView = view.findViewById(R.id.news_big_item_time)
        val tag: TextView = view.findViewById(R.id.big_news_tag)
        val location = IntArray(2)

        imageFrame.post {
            imageFrame.getLocationOnScreen(location)
            // Rounded corners are applied only when the frame starts more than 10 px from the
            // screen's left edge.
            if (location[0] > 10) {
                imageFrame.radius =
                    resources.getDimensionPixelSize(R.dimen.news_top_normal_item_image_radius).toFloat()
            }
        }

        view.setOnClickListener(object : NewsClickListener() {
            override fun onViewClicked(v: View) {
                logNewsClicked(newsData)
                newsViewModel.openNews(newsData.url, newsData.appDeepLinkUrl, requireActivity())
            }
        })

        title.text = newsData.title
        title.setMaxTextScale(TextScale.EXTRA_LARGE)

        imageView.post {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            try {
                var imageUrl = newsData.image.bigImageUrl
                // A view wider than about 1.43 times its height uses the wide image, falling back
                // to the small one. For example, 1000x600 gives 700 > 600, so the wide image is
                // used. The thumbnail loads at 5% size first.
                if (view.width * 0.7f > view.height) {
                    imageUrl = newsData.image.wideBigImageUrl ?: newsData.image.smallImageUrl
                }
                GlideApp.with(imageView)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(0.05f)
                    .into(imageView)
            } catch (e: Exception) {
                logger.d("Glide Error : $e")
            }
        }

        provider.text = newsData.publisher
        time.text = DateUtils().formatPublishedTime(newsData.publishedTime)

        if (newsData.isBreakingNews) {
            tag.text = resources.getString(R.string.news_breaking_news)
            tag.background = requireContext().getDrawable(R.drawable.news_breaknews_background)
        } else {
            tag.text = resources.getString(R.string.top_news)
            tag.background = requireContext().getDrawable(R.drawable.news_top_news_background)
        }
    }

    /**
     * Reads the notice's visibility, so it must run after updatePersonalizeNotice. The layout
     * params are changed in place, keeping the other three margins.
     */
    private fun updateKeywordGroupMargin() {
        val keywordMarginTop: Int = if (dataBinding.categoryPersonalizeNotice.visibility == View.VISIBLE) {
            requireContext().resources.getDimensionPixelSize(R.dimen.news_personalize_notice_layout_margin)
        } else {
            requireContext().resources.getDimensionPixelSize(R.dimen.news_keyword_margin_top)
        }
        val layoutParams = dataBinding.keywordGroup.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin,
            keywordMarginTop,
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        )
    }

    /**
     * Maps a NewsState to UI work in a coroutine on the main dispatcher. Loaded, on first launch
     * only, swaps the scroll view for the loading animation, mirrored in RTL. Error navigates to
     * the error screen, and Done runs the action. Other states do nothing.
     */
    public class NewsDataSuccessHandler(private val fragment: NewsFragment) {

        /**
         * Lets the handler be called like a function; it forwards to doSuccessWith.
         */
        public operator fun invoke(data: NewsState<*>, isFirstLaunched:Boolean = false, action: () -> Unit) {
            doSuccessWith(data, isFirstLaunched, action)
        }

        public fun doSuccessWith(data: NewsState<*>, isFirstLaunched:Boolean = false, action: () -> Unit) {
            fragment.appLogger.i("doSuccessWith")

            fragment.apply {
                launch(Dispatchers.Main) {
                    when (data) {
                        is NewsState.Loaded -> {
                            // On first launch the loading animation replaces the news list
                            try {
                                if (isFirstLaunched) {
                                    dataBinding.newsLottieView.run {
                                        rotationY = if (LocaleUtils.isRtl()) 180f else 0f
                                        setAnimation(resources.getString(R.string.news_lottie_animation))
                                        (layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = resources.getString(R.string.news_lottie_ratio)
                                        visibility = View.VISIBLE
                                    }
                                    dataBinding.newsScrollview.run {
                                        visibility = View.GONE
                                    }
                                }
                            } catch (e: Throwable) {
                                appLogger.e("Loading inflating view fail : $e")
                            }
                        }
                        is NewsState.Error -> {
                            try {
                                val navController = findNavController()
                                appLogger.i("NewsNavController is initialized $navController")
                                navController.navigate(
                                    R.id.action_news_screen_to_error_screen,
                                    if (data.error is j_2) {
                                        // The bundle key comes from a string resource. A bundle is
                                        // built only when the error is a j_2; any other error
                                        // navigates with null arguments.
                                        bundleOf((resources.getString(R.string.news_error_code)) to (data.error as j_2).a())
                                    } else {
                                        null
                                    }
                                )
                                appLogger.i("NewsNavController launch error screen")
                            } catch (e: Throwable) {
                                appLogger.e("NewsNavController failure : $e")
                            }
                        }
                        is NewsState.Done -> {
                            action()
                        }
                    }
                }
            }
        }
    }

    public companion object {
        private const val TAG: String = "NewsFragment"
    }
}
