/*
 * Hosts a TV program guide built from a horizontal timeline list above a vertical channel list,
 * with a now marker positioned from the shared TimeIndicator. dispatchTouchEvent locks each drag
 * to one axis once it passes twice the system touch slop, then sends move events to just one of
 * the two lists; down, up and cancel events go to both lists. Scrolling the timeline shifts the
 * TimeIndicator and repositions the now marker, while guide data flows from swapEpgData into
 * epgItems and the channel adapter. bindViewModels must run before swapEpgData, and
 * setUpTimeLineRecyclerView before updateTimeline, because those methods cast adapters that are
 * only set there.
 */
package com.samsung.android.app.spage.ui.tvplus.epg

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsParam
import com.samsung.android.app.spage.analytics.AnalyticsParamKey
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.analytics.ScrollDirection
import com.samsung.android.app.spage.common.view.RecyclerViewUtils
import com.samsung.android.app.spage.common.view.ToolbarAccessibility
import com.samsung.android.app.spage.common.view.ViewBindingUtils
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.models.tvplus.ChannelInfo
import com.samsung.android.app.spage.models.tvplus.Genre
import com.samsung.android.app.spage.ui.base.BaseFragment
import com.samsung.android.app.spage.ui.tvplus.TvPlusTracker
import com.samsung.android.app.spage.ui.tvplus.epg.adapter.EpgAdapter
import com.samsung.android.app.spage.ui.tvplus.epg.adapter.EpgItemListener
import com.samsung.android.app.spage.ui.tvplus.epg.adapter.JumpItem
import com.samsung.android.app.spage.ui.tvplus.epg.adapter.TimelineAdapter
import com.samsung.android.app.spage.ui.tvplus.epg.model.EpgSection
import com.samsung.android.app.spage.ui.tvplus.viewmodel.EpgViewModel
import com.samsung.android.app.spage.ui.tvplus.viewmodel.PunchoutViewModel
import com.samsung.android.app.spage.ui.tvplus.viewmodel.TvPlusMainViewModel
import com.samsung.android.app.spage.util.DeviceUtils
import com.samsung.android.app.spage.util.display.ThumbnailSizeFactory

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class EPGContainer
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val logger: AppLogger by lazy {
        AppLogger().apply { setTag("EPGContainer") }
    }

    // Horizontal and not reversed; the fling snapping and onTargetFound both measure against this
    // manager.
    private val timelineLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    // Holds the flattened headers and channels from the last swap, without the trailing JumpItem,
    // so its indices match adapter positions for every real row.
    val epgItems = mutableListOf<Any>()

    private val epgLayoutManager: LinearLayoutManager = LinearLayoutManager(context)

    // Supplies the settle offset that the channel list scrolls by after a user scroll comes to
    // rest.
    private val scrollHelper = ScrollHelper(epgLayoutManager)

    // Shared with EpgAdapter; its origin, current, start and end times drive both the now marker
    // and the timeline window.
    val timeIndicator: TimeIndicator = TimeIndicator()

    // The axis locked for the current drag; it stays fixed until ACTION_UP or ACTION_CANCEL resets
    // it to NONE.
    private var scrollGesture = ScrollState.NONE

    private val touchSlop: Int

    // Set to IN_PROGRESS during a programmatic genre scroll and to INTERRUPTED_BY_TOUCH if a touch
    // arrives meanwhile; it returns to IDLE once the channel list stops.
    private var viewState = EpgViewState.IDLE

    private var startTimeMillis: Long

    private val paddingLeft: Int

    private val timelineRecyclerView: RecyclerView

    val epgRecyclerView: RecyclerView

    private val nowIndicator: View
    private val nowLine: View

    var epgViewModel: EpgViewModel? = null

    var epgListener: EpgListener? = null

    // Last RecyclerView scroll state reported by the channel list, handed to
    // EpgUtils.smoothScrollTo.
    private var scrollState = 0

    // Set by any vertical movement of the channel list and cleared when the settle scroll is
    // started.
    private var userScrolling = false

    // The k2() value captured on ACTION_DOWN; the timeline fling computes its snap target from it.
    private var firstVisiblePosition = 0

    // Created from the first layout manager passed to calculateScrollDistance and reused for every
    // later call.
    private var orientationHelper: OrientationHelper? = null

    // Raw screen coordinates of ACTION_DOWN, used to measure drag distance in screen space for the
    // axis lock.
    private var touchStartX = 0f

    private var touchStartY = 0f

    init {
        val vc = ViewConfiguration.get(context)
        // Doubling the slop means a drag must travel further before an axis is locked, e.g. a
        // scaled slop of 16 px requires more than 32 px.
        touchSlop = vc.scaledTouchSlop * 2
        inflate(context, R.layout.layout_epg_container, this)
        // The same instant seeds both current time and origin, so the time range fed to the now
        // marker starts at zero.
        startTimeMillis = System.currentTimeMillis()
        paddingLeft = resources.getDimensionPixelSize(R.dimen.epg_padding_left)
        timeIndicator.setCurrentTime(startTimeMillis)
        timeIndicator.setOrigin(startTimeMillis)
        timeIndicator.setPaddingLeft(paddingLeft)

        timelineRecyclerView = findViewById(R.id.timeline_recycler_view)
        timelineRecyclerView.setPaddingRelative(paddingLeft, 0, 0, 0)
        // Replaces the default fling so that the timeline snaps to column positions instead of
        // coasting freely.
        timelineRecyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {

            private var smoothScroller: RecyclerView.SmoothScroller? = null

            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                // Built once on the first fling and reused for every later fling.
                if (smoothScroller == null) {
                    smoothScroller = createSmoothScroller(timelineLayoutManager)
                }
                val resources = timelineRecyclerView.resources
                val isRtl =
                    DeviceUtils.isRtl(resources.configuration)
                // True when the fling moves forward in reading order: positive velocityX in LTR
                // layouts, negative in RTL.
                val isLastPage = if (isRtl) velocityX < 0 else velocityX > 0
                if (isLastPage) {
                    Analytics.AnalyticsLogger.logEvent(
                        AnalyticsScreen.TV_MAIN,
                        LogEvent.SCROLL_PROGRAM_GUIDE,
                        AnalyticsParam(AnalyticsParamKey.DETAIL, ScrollDirection.LEFT.value)
                    )
                } else {
                    Analytics.AnalyticsLogger.logEvent(
                        AnalyticsScreen.TV_MAIN,
                        LogEvent.SCROLL_PROGRAM_GUIDE,
                        AnalyticsParam(AnalyticsParamKey.DETAIL, ScrollDirection.RIGHT.value)
                    )
                }
                // Snap to the first visible column, or one page back or forward
                smoothScroller?.let {
                    // Example with firstVisiblePosition 5 and 4 visible columns: a backward fling
                    // targets max(0, 5-4+1)=2 and a forward fling targets min(j0()-1, 5+4-1)=8, so
                    // one column from the old page stays on screen. Zero velocity re-snaps to
                    // column 5.
                    it.p(
                        when {
                            velocityX == 0 -> firstVisiblePosition

                            !isLastPage -> {  // Prev page
                                max(
                                    0,
                                    firstVisiblePosition - (timelineRecyclerView.adapter as TimelineAdapter).getVisibleColumnCount() + 1
                                )
                            }

                            isLastPage -> { // Next page
                                min(
                                    timelineLayoutManager.j0() - 1,
                                    firstVisiblePosition + (timelineRecyclerView.adapter as TimelineAdapter).getVisibleColumnCount() - 1
                                )
                            }

                            else -> firstVisiblePosition
                        }

                    )

                }
                // Returning true tells RecyclerView that the fling is handled, so its own fling
                // does not also run.
                timelineLayoutManager.startSmoothScroll(smoothScroller)
                return true
            }
        }
        timelineRecyclerView.setOnTouchListener { _, motionEvent ->
            if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                // Records the starting column at the beginning of each gesture so that a later
                // fling pages relative to it.
                firstVisiblePosition = timelineLayoutManager.k2()
            }
            super.onTouchEvent(motionEvent)
        }

        epgRecyclerView = findViewById(R.id.epg_recycler_view)
        epgRecyclerView.layoutManager = epgLayoutManager
        epgRecyclerView.seslSetHoverScrollEnabled(false)
        epgRecyclerView.addItemDecoration(
            EpgItemDecoration(
                epgRecyclerView.resources.getDimensionPixelSize(R.dimen.epg_item_container_margin_bottom)
            )
        )
        // Vertical flings are only logged; returning false lets RecyclerView run its normal fling.
        epgRecyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                Analytics.AnalyticsLogger.logEvent(
                    AnalyticsScreen.TV_MAIN,
                    LogEvent.SCROLL_PROGRAM_GUIDE,
                    AnalyticsParam(
                        AnalyticsParamKey.DETAIL,
                        if (velocityY > 0) ScrollDirection.UP.value else ScrollDirection.DOWN.value
                    )
                )
                return false
            }
        }

        nowIndicator = findViewById(R.id.now_indicator)
        nowLine = findViewById(R.id.now_line)
    }

    // Reports whether the row just above is a Genre header. Position 0 has no row above, so it
    // logs and returns false.
    private fun checkAboveIsGenre(nextPos: Int): Boolean {
        val abovePos = nextPos - 1
        if (abovePos < 0) {
            logger.e("invalid abovePos $abovePos")
            return false
        }
        return epgItems[abovePos] is Genre
    }

    // The state is stored even when no listener is attached; in that case the change is only
    // logged.
    private fun setState(state: EpgViewState) {
        viewState = state
        epgListener?.onViewStateChanged(state) ?: logger.e("epgListener is null")
    }

    // Flattens the sections into headers and channels and appends the jump item
    private fun checkProgressBar(
        epgData: List<EpgSection>
    ): List<Any> {
        // Example: sections holding 3 and 2 channels give 7 items in epgItems, and the returned
        // list has 8, with the JumpItem at index 7.
        val newItems = ArrayList<Any>()
        epgData.stream().forEach { section ->
            newItems.add(section.header)
            newItems.addAll(section.channels)
        }
        if (epgItems.isNotEmpty()) {
            epgItems.clear()
        }
        epgItems.addAll(newItems)
        // The JumpItem is appended only when the sections produced at least one row, and only to
        // the returned list, never to epgItems.
        if (!epgItems.isEmpty()) {
            val loadingTitle = context.resources
                .getString(R.string.epg_tvplus_jump_description)
            newItems.add(
                JumpItem(
                    loadingTitle,
                    ThumbnailSizeFactory.getDisplaySize(
                        context
                    ).width,
                    ThumbnailSizeFactory.getDisplaySize(
                        context
                    ).height
                )
            )
        }
        return newItems
    }

    // Keeps the marker head and its line in the same visibility state.
    private fun setPositionIndicator(visibility: Int) {
        ToolbarAccessibility.setVisibility(nowIndicator, visibility)
        ToolbarAccessibility.setVisibility(nowLine, visibility)
    }

    // Index 0 holds the horizontal offset of targetView from the start edge; index 1 is never
    // written and stays 0. When v() is false, both entries are 0.
    fun calculateScrollDistance(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        return IntArray(2).apply {
            if (layoutManager.v()) {
                if (orientationHelper == null) {
                    orientationHelper = OrientationHelper.a(layoutManager)
                }
                this[0] = computeViewOffset(targetView, orientationHelper)
            } else {
                this[0] = 0
            }
        }
    }

    // Returns null when the manager is not a ScrollVectorProvider; LinearLayoutManager implements
    // that interface, so the timeline manager qualifies.
    fun createSmoothScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider)
            return null

        return object : LinearSmoothScroller(context) {
            override fun onTargetFound(
                targetView: View,
                state: RecyclerView.State,
                action: RecyclerView.SmoothScroller.Action
            ) {
                // Distances are always measured against timelineLayoutManager, whatever manager
                // created this scroller.
                val distances = calculateScrollDistance(timelineLayoutManager, targetView)
                val dx = distances[0]
                val dy = distances[1]

                // The action is updated only when w() yields a positive duration; otherwise the
                // default target handling is left as it is.
                val diff = max(abs(dx), abs(dy))
                val t = w(diff)
                if (t > 0) {
                    action.update(dx, dy, t, j)
                }
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel: at 480 dpi this is about 0.21 ms, four times slower than
                // the library's default of 25 per dpi.
                return 100f / displayMetrics.densityDpi
            }
        }
    }

    // Returns 0 without a helper; otherwise it measures from the edge that matches the layout
    // direction, using d() and i() in RTL and g() and m() in LTR.
    private fun computeViewOffset(view: View, h: OrientationHelper?): Int {
        return when {
            h == null -> 0

            DeviceUtils.isRtl(context.resources.configuration) -> {
                h.d(view) - h.i()
            }
            else -> {
                h.g(view) - h.m()
            }
        }
    }

    // Rejects empty lists and out-of-range positions, scrolls the row to the top with zero offset,
    // and notifies the listener only when that row is a ChannelInfo rather than a header.
    fun scrollToChannel(pstChannel: Int) {
        logger.i("scrollToChannel $pstChannel")
        if (epgItems.isEmpty() || pstChannel < 0 || epgItems.size <= pstChannel) {
            logger.i("empty epg items or position is invalid")
            return
        }
        RecyclerViewUtils.scrollToPosition(epgRecyclerView, pstChannel, 0)
        (epgItems[pstChannel] as? ChannelInfo)?.let {
            epgListener?.onChannelSelected(it)
        }
    }

    fun scrollToChannelId(channelId: String) {
        logger.i("scrollToChannelExceptFavoriteList $channelId")
        epgItems.ifEmpty { logger.i("empty epg items") }
        // Matches the first ChannelInfo with this id, skipping copies in the "_favorite" genre, so
        // a channel listed both in favourites and elsewhere resolves to the non-favourite row.
        val targetPos = epgItems.indexOfFirst { item ->
            item is ChannelInfo &&
                    item.id == channelId &&
                    item.genreId != "_favorite"
        }
        logger.i("scrollTo channel id: $channelId pos: $targetPos")
        if (targetPos != -1) {
            // Example: a Genre header at 10 and the channel at 11 scrolls to 10, so the header
            // stays visible, while the listener still receives the channel at 11.
            val adjustedPosition = when {
                checkAboveIsGenre(targetPos) -> {
                    logger.i("above position is genre item")
                    targetPos - 1
                }
                else -> targetPos
            }
            RecyclerViewUtils.scrollToPosition(epgRecyclerView, adjustedPosition, 0)

            (epgItems[targetPos] as? ChannelInfo)?.let {
                epgListener?.onChannelSelected(it)
            }
        } else {
            logger.i("invalid channel id")
        }
    }

    // Animates through scrollToPositionWithProgress; an unknown genre id leaves the list
    // untouched.
    fun scrollToGenre(genreId: String) {
        val targetPos = epgItems.indexOfFirst { item ->
            item is Genre && item.id == genreId
        }
        logger.i("scrollToGenre id $genreId pos $targetPos")
        if (targetPos != -1) {
            scrollToPositionWithProgress(targetPos)
        }
    }

    // Each call installs a new adapter and adds one more scroll listener to the channel list.
    fun bindViewModels(
        liveChannelViewModel: TvPlusMainViewModel,
        epgViewModel: EpgViewModel,
        punchoutViewModel: PunchoutViewModel,
        owner: LifecycleOwner,
        epgFragment: BaseFragment
    ) {
        epgRecyclerView.apply {
            adapter = EpgAdapter(
                liveChannelViewModel,
                epgViewModel,
                punchoutViewModel,
                owner, timeIndicator,
                object : EpgItemListener {
                    override fun moveOnNowChannelToTop() {
                        logger.i("moveOnNowChannelToTop")
                        val currentChannelId =
                            (liveChannelViewModel.selectedChannel().d())?.id ?: ""

                        scrollToChannelId(currentChannelId)
                    }

                    override fun movePositionToTop(targetPosition: Int) {
                        logger.i("movePositionToTop $targetPosition")
                        scrollToChannel(targetPosition)
                    }
                }, epgFragment
            )
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    this@EPGContainer.scrollState = newState
                    // True when o2() equals j0()-1; at that point no settle scroll is started.
                    val currentIsReachedEnd = epgLayoutManager.o2() == epgLayoutManager.j0() - 1
                    // Clearing userScrolling before the settle scroll means only movement after
                    // this point marks the list as user-scrolled again.
                    if (userScrolling && newState == RecyclerView.SCROLL_STATE_IDLE && !currentIsReachedEnd) {
                        userScrolling = false
                        epgRecyclerView.smoothScrollBy(0, scrollHelper.computeScrollOffset())
                    }
                    // Any non-idle state, including INTERRUPTED_BY_TOUCH, returns to IDLE once the
                    // list stops.
                    if (viewState != EpgViewState.IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        setState(EpgViewState.IDLE)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy != 0) {
                        userScrolling = true
                    }
                }
            })
            setHasFixedSize(true)
        }
    }

    private fun scrollToPositionWithProgress(i: Int) {
        // IN_PROGRESS is set from the callback passed to EpgUtils.smoothScrollTo; the scope is
        // null when no epgViewModel is set.
        EpgUtils.smoothScrollTo(epgRecyclerView, i, scrollState, epgViewModel?.viewModelScope) {
            setState(EpgViewState.IN_PROGRESS)
        }
    }

    fun swapEpgData(
        epgData: List<EpgSection>,
        liveChannelViewModel: TvPlusMainViewModel,
    ) {
        logger.i("swapEpgData")
        // This call also replaces epgItems, so the position lookups use the new data even before
        // the adapter diff commits.
        val newEpgItems = checkProgressBar(epgData)
        // Captured before submitList so that, once the diff commits, the old and new lists can be
        // compared element by element.
        val currentList = (epgRecyclerView.adapter as EpgAdapter).currentList
        (epgRecyclerView.adapter as EpgAdapter).submitList(newEpgItems) {
            // Swapping the adapter to itself recycles the existing views only when the contents
            // changed; the channels are then refreshed after the new list is in place.
            epgRecyclerView.swapAdapter(epgRecyclerView.adapter, newEpgItems != currentList)
            liveChannelViewModel.refreshChannels()
        }
    }

    // LTR example: paddingLeft 16, guideline 100 and indicatorX 300 put the marker at x=416; it is
    // hidden once indicatorX drops below -16. RTL example: width 1080 gives screenEnd 1064, and
    // the marker lands at 1064-300-100=664; it is hidden once indicatorX+guideline drops below 0.
    // The line is offset from the marker by epg_now_line_start in both cases.
    fun updateNowIndicatorPosition() {
        val currentTime = timeIndicator.currentTime()
        val timeRange = currentTime - timeIndicator.origin()
        val indicatorX = EpgUtils.timeToPixels(timeRange, context)

        val guidlinePositionX =
            resources.getDimensionPixelSize(R.dimen.epg_vertical_guideline)

        val isRtl =
            DeviceUtils.isRtl(resources.configuration)
        if (isRtl) {
            val screenEnd = resources.displayMetrics.widthPixels - paddingLeft

            if (indicatorX + guidlinePositionX >= 0) {
                nowIndicator.x =
                    screenEnd - indicatorX - guidlinePositionX
                nowLine.x =
                    nowIndicator.x + resources.getDimensionPixelSize(R.dimen.epg_now_line_start)
                setPositionIndicator(View.VISIBLE)
            } else {
                setPositionIndicator(View.INVISIBLE)
            }
        } else {
            if (paddingLeft + indicatorX >= 0) {
                nowIndicator.x =
                    indicatorX + guidlinePositionX + paddingLeft
                nowLine.x =
                    nowIndicator.x + resources.getDimensionPixelSize(R.dimen.epg_now_line_start)
                setPositionIndicator(View.VISIBLE)
            } else {
                setPositionIndicator(View.INVISIBLE)
            }
        }
    }

    // Only the origin moves here; the current time is kept, so the marker shifts by the change in
    // origin.
    fun updateSystemTime(timeMillis: Long) {
        logger.i("updateSystemTime $timeMillis")
        timeIndicator.setOrigin(timeMillis)
        updateNowIndicatorPosition()
    }

    fun updateTimeline(start: Long, endTime: Long, now: Long, forceUpdate: Boolean) {
        val timelineAdapter = timelineRecyclerView.adapter as TimelineAdapter
        /**
         * Force update when larger than 60 minutes
         * */
        val deltaTime = timeIndicator.currentTime() - timeIndicator.startTime()

        // A negative delta also falls through to the rebuild, as does any call with forceUpdate
        // set.
        if (0L <= deltaTime && 3600000L > deltaTime && !forceUpdate) {
            return
        }
        logger.i("update timeline after 1 hour $start $endTime $now $forceUpdate")
        timelineAdapter.clearItems()
        timelineAdapter.updateTimes(start, endTime, now)
        // After a rebuild, the start, end and current times all come from the adapter's new time
        // window, with the current time reset to the window start.
        timeIndicator.setStartTime(timelineAdapter.getTimeWindowStart())
        timeIndicator.setEndTime(timelineAdapter.getTimeWindowEnd())
        timeIndicator.setCurrentTime(timelineAdapter.getTimeWindowStart())
    }

    // Every event flushes the tracker, and a touch during a programmatic scroll marks it as
    // interrupted. Multi-touch events are dropped. Example with a 32 px slop: a move of dx 40 and
    // dy 10 locks horizontal, so later moves reach only the timeline. Moves made before an axis is
    // locked are consumed without reaching either list.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        TvPlusTracker.getTracker().flush()
        if (viewState == EpgViewState.IN_PROGRESS) {
            setState(EpgViewState.INTERRUPTED_BY_TOUCH)
        }

        if (ev.pointerCount > 1) {
            return false
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_UP -> {
                scrollGesture = ScrollState.NONE
            }
            MotionEvent.ACTION_DOWN -> {
                touchStartX = ev.rawX
                touchStartY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                if (scrollGesture == ScrollState.NONE) {
                    val dx = abs(ev.rawX - touchStartX)
                    val dy = abs(ev.rawY - touchStartY)
                    scrollGesture = when {
                        dx >= dy && dx > touchSlop -> ScrollState.HORIZONTAL_SCROLL
                        dy > dx && dy > touchSlop -> ScrollState.VERTICAL_SCROLL
                        else -> ScrollState.NONE
                    }
                }
                when (scrollGesture) {
                    ScrollState.HORIZONTAL_SCROLL -> ViewBindingUtils.dispatchTouch(this, ev, timelineRecyclerView)
                    ScrollState.VERTICAL_SCROLL -> ViewBindingUtils.dispatchTouch(this, ev, epgRecyclerView)
                    else -> {
                        logger.i("epgScrollState is none")
                    }
                }

                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                scrollGesture = ScrollState.NONE
            }
        }

        // Down, up and cancel events reach both lists, so each one starts and ends its gesture
        // even though moves reach only one of them.
        ViewBindingUtils.dispatchTouch(this, ev, timelineRecyclerView)
        ViewBindingUtils.dispatchTouch(this, ev, epgRecyclerView)

        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logger.i("onDetachedFromWindow")
        // Saves the rows and the current position to the view model when one is set; nothing is
        // saved otherwise.
        epgViewModel?.saveState(epgItems, RecyclerViewUtils.getPosition(epgRecyclerView))
    }

    fun setUpTimeLineRecyclerView(timelineAdapter: TimelineAdapter) {
        timelineRecyclerView.apply {
            layoutManager = timelineLayoutManager
            adapter = timelineAdapter
            seslSetHoverScrollEnabled(false)
            // Clearing first keeps repeated setup calls from stacking duplicate time-shift
            // listeners.
            clearOnScrollListeners()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    timeIndicator.shiftBy(dx)

                    val isRtl = DeviceUtils.isRtl(timelineRecyclerView.resources.configuration)
                    val origin = timeIndicator.origin()
                    val dp = EpgUtils.dpToPx(abs(dx).toFloat(), timelineRecyclerView.context).toLong()
                    // Example: dx 20 converting to 60 gives origin+60 in LTR and origin-60 in RTL;
                    // a leftward dx reverses the sign.
                    val newTime = if (dx > 0) computeTimeShift(isRtl, 1, origin, dp) else computeTimeShift(isRtl, -1, origin, dp)
                    // The current time never goes earlier than the start of the adapter's time
                    // window.
                    val clamped = newTime.coerceAtLeast(timelineAdapter.getTimeWindowStart())
                    timeIndicator.setCurrentTime(clamped)
                    updateNowIndicatorPosition()
                }
            })
        }
        updateNowIndicatorPosition()

    }

    // The direction is mirrored in RTL: direction -1 with dp 60 yields origin+60 there, but
    // origin-60 in LTR.
    fun computeTimeShift(
        isRtl: Boolean,
        direction: Int,
        origin: Long,
        dp: Long
    ): Long {
        return if (isRtl) origin - direction * dp else origin + direction * dp
    }
}
