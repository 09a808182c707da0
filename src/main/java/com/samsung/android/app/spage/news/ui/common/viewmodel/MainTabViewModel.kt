/*
 * Holds the main screen's tab state: the tab list built from the observed tab config, the selected
 * tab, and one-shot events for tab moves, badges, scroll progress and navigation resets. Selection
 * changes go through setSelectedTab. It updates the selected-tab StateFlow at once. In a coroutine
 * it emits the target index on currentTabFlow and saves the tab through SetMainTabConfigUseCase.
 * On creation the stored tab is fetched and becomes the first selection. Callers that need indices
 * from the loaded list wait for tabList to leave TabState.Default, as observeTabList,
 * getCurrentTab and moveToTab with changeTrigger false do.
 */
package com.samsung.android.app.spage.news.ui.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.util.SingleUseHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.flow.EventFlowCollector
import com.samsung.android.app.spage.common.util.flow.StateFlowCollector
import com.samsung.android.app.spage.common.util.flow.asFlow
import com.samsung.android.app.spage.common.util.flow.newEventFlow
import com.samsung.android.app.spage.common.util.flow.newStateFlow
import com.samsung.android.app.spage.common.util.flow.stateInWhileSubscribed
import com.samsung.android.app.spage.news.domain.age.repository.AgeRepository
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.config.entity.containsTab
import com.samsung.android.app.spage.news.domain.maintab.usecase.MainTabConfigUseCase
import com.samsung.android.app.spage.news.domain.maintab.usecase.ObserveMainTabConfigUseCase
import com.samsung.android.app.spage.news.domain.maintab.usecase.SetMainTabConfigUseCase
import com.samsung.android.app.spage.news.domain.runestone.RunestoneFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs

class MainTabViewModel : ViewModel(), KoinComponent {
    companion object {
        private fun createLogger() = DebugLog().apply { tag = "MainTabViewModel" }
    }

    private val logger: DebugLog by lazy { createLogger() }

    private val mainTabUseCase: ObserveMainTabConfigUseCase by inject()
    val tabUseCase: MainTabConfigUseCase by inject()
    private val tabChangeUseCase: SetMainTabConfigUseCase by inject()

    /** 이동할 탭의 index */
    private val _currentTabFlow: EventFlowCollector<Int?> = newEventFlow()
    /**
     * The null elements are dropped, so collectors receive only real tab indices.
     */
    val currentTabFlow: Flow<Int> = _currentTabFlow.asFlow().filterNotNull()

    private val _currentTabLiveData = MutableLiveData<TabType?>()
    /**
     * This is lazy because _selectedTabFlow is declared further down, and a plain initializer here
     * would run before that field is assigned during construction.
     */
    val currentTabLiveData: LiveData<TabType?> by lazy { _selectedTabFlow.asLiveData() }

    /** 탭 뱃지 이벤트 */
    private val _pendingFlow: EventFlowCollector<TabBadgeEvent?> = newEventFlow()
    val pendingFlow: Flow<TabBadgeEvent> = _pendingFlow.asFlow().filterNotNull()

    /**
     * Holds the last runestone job; refreshRunestone cancels it before launching another, so a new
     * call replaces the previous one.
     */
    private var pendingJob: Job? = null

    /** 탭 리스트 정보 */
    val tabList: StateFlow<TabState> = mainTabUseCase.observeConfig().map {
        TabState.TabList(it)
    }.stateInWhileSubscribed(viewModelScope, TabState.Default)

    /** 현재 선택된 탭 정보 */
    // mutable tab state
    private val _selectedTabFlow: MutableStateFlow<TabType?> = MutableStateFlow(null)
    val selectedTabFlow: StateFlow<TabType?> = _selectedTabFlow.asStateFlow()

    // observable tab state
    val _selectedTabLiveData = _selectedTabFlow.filterNotNull().asLiveData()

    private val tabWrapperLiveData = _selectedTabLiveData
        .distinctUntilChanged()
        .map {
            SingleUseHolder(it)
        }

    private val _isDialogCompleted: MutableLiveData<Any> = MutableLiveData()

    /** 팝업이 다 보였는지 관리하는 값 */
    private val _isShowPopup: MutableLiveData<Boolean?> = MutableLiveData(false)

    private val isDialogCompleted: LiveData<Boolean?> = _isShowPopup

    private val _firstViewPendingRequestAllowedLiveData: MutableLiveData<Boolean?> =
        MutableLiveData(false)
    val firstViewPendingRequestAllowedLiveData: LiveData<Boolean?> =
        _firstViewPendingRequestAllowedLiveData

    fun allowPendingIntent() {
        logger.i(logger.indent("allowPendingIntent"))
        // Only ever sets the flag to true, so repeated calls have no further effect.
        _firstViewPendingRequestAllowedLiveData.value = true
    }

    private val _tabProgress = newEventFlow<TabEvent>()
    val tabProgress = _tabProgress.asFlow().filterNotNull()

    private val _tabInfoFlow: StateFlowCollector<TabOffsetEvent.OffsetEvent?> = newStateFlow(null)
    val tabInfoFlow: Flow<TabOffsetEvent.OffsetEvent?> = _tabInfoFlow.asFlow()


    val ageRepository: AgeRepository by inject()

    private val accountManager: AccountRepository by inject()

    val runestoneUseCase: RunestoneFeature by inject()

    private val _tabReset: StateFlowCollector<Int?> = newStateFlow(null)
    val tabReset = _tabReset.asFlow()



    init {
        logger.d(logger.indent("init"))

        // The stored tab arrives asynchronously, so selectedTabFlow stays null until
        // fetchTabConfig returns, and this assignment replaces any selection made before then.
        viewModelScope.launch {
            _selectedTabFlow.value = fetchTabConfig()

            logger.d(logger.indent("currentTab.value  [${_selectedTabFlow.value}]"))
        }
    }

    fun emitTabProgress(totalCount: Int, scrollAmount: Int, tab: TabType): Job {
        return viewModelScope.launch {
            // Progress is the scroll distance as a fraction of the total, ignoring direction:
            // totalCount 1000 and scrollAmount -250 give 0.25; totalCount 0 yields Infinity, or
            // NaN when the scroll is also 0.
            val absAmount = abs(scrollAmount)
            val progress = absAmount / totalCount.toFloat()
            _tabInfoFlow.emit(TabOffsetEvent.OffsetEvent(progress, tab))
        }
    }

    fun checkAgeLimit() {
        // Without a signed-in account no age check is made and nothing is emitted.
        if (!accountManager.isLoggedIn) {
            logger.i(logger.indent("SamsungAccount is not exists, no need to check"))
            return
        }

        viewModelScope.launch {
            val isVerified = ageRepository.isAgeVerified()

            // Only when isAgeVerified returns true is the error-page action id pushed on tabReset;
            // false emits nothing.
            if (isVerified) {
                logger.w(logger.indent("move to error:: limited age"))
                // navigate to oobe error page
                // tab reset 하고 oobe error 페이지로 이동
                _tabReset.emit(ViewIdResources.action_main_tab_fragment_dest_to_oobe_error_fragment)
            }
        }
    }

    /** 탭 리스트가 기본 상태이면 목록이 갱신될 때까지 대기 */
    suspend fun observeTabList() {
        // Returns at once if the list is already loaded; otherwise collecting tabList suspends
        // until the first TabState.TabList arrives.
        val value = tabList.value
        if (value is TabState.Default) {
            tabList
                .filterIsInstance<TabState.TabList>()
                .first()
            logger.v(logger.indent("tab list updated"))
        }
    }

// 탭 이동 ==============================================================

    suspend fun getCurrentTab(): Int {
        // Prefers the tab already observed and only asks the config use case when no tab has
        // reached the LiveData yet.
        val tab = _selectedTabLiveData.value ?: fetchTabConfig()
        // The index is taken in the loaded tab list: the default list orders the tabs otherwise.
        return tabList.filterIsInstance<TabState.TabList>().first().indexOfTab(tab)
    }

    suspend fun fetchTabConfig(): TabType {
        return tabUseCase.fetchConfig()
    }


    fun notifyTabCompleted(tab: TabType): Job {
        return viewModelScope.launch {
            // 1f marks a fully finished transition, the opposite end from the 0f that emitTabReset
            // sends.
            _tabInfoFlow.emit(TabOffsetEvent.OffsetEvent(1f, tab))
        }
    }

    fun emitTabReset(tab: TabType) : Job {
        return viewModelScope.launch {
            _tabInfoFlow.emit(TabOffsetEvent.OffsetEvent(0f, tab))
        }
    }

    fun refreshRunestone() {
        if (runestoneUseCase.isEnabled()) {
            // Nothing happens when the feature is disabled; otherwise refresh runs before fetch,
            // off the main thread.
            pendingJob?.cancel()

            pendingJob = viewModelScope.launch(Dispatchers.Default) {
                runestoneUseCase.refreshRunestone()

                runestoneUseCase.fetchRunestone()
            }
        }
    }
// ====================================================================================

    /**
     * 탭 이동 처리
     *
     * @param changeTrigger false 이면 탭 리스트 갱신을 기다린 후 이동
     */
    suspend fun moveToTab(tabType: TabType?, changeTrigger: Boolean = true) {
        // With changeTrigger false, the move waits for a loaded list, so a tab added by a config
        // update can be found.
        if (!changeTrigger) {
            logger.d(logger.indent("move to $tabType tab after tab config updated"))

            observeTabList()
        }

        // With changeTrigger true, the lookup uses the current snapshot, which may still be
        // TabState.Default; an unknown or null tab only logs an error.
        if (tabType != null && tabList.value.tabs.containsTab(tabType)) {
            // The tab is turned into an index here and back into a tab inside setSelectedTab, so
            // both moveToTab and onTabSelected use one path.
            setSelectedTab(tabList.value.indexOfTab(tabType))
        } else {
            logger.e(logger.indent("fail to move tab to [$tabType]"))
            return
        }
    }

    /**
     * 메인 탭 위치 업데이트 처리
     */
    private fun setSelectedTab(index: Int) {
        // Takes a raw position from the UI, so the tab is resolved through getTabOrDefault rather
        // than by indexing the list directly.
        val tabType = tabList.value.getTabOrDefault(index)

        viewModelScope.launch {
            // Emits the index of the resolved tab, not the argument, so collectors get the
            // position of the tab that was actually chosen.
            _currentTabFlow.emit(tabList.value.indexOfTab(tabType))

            /* 마지막 선택한 탭을 tab config에 저장 */
            tabChangeUseCase.updateConfig(tabType)
        }

        // This assignment runs on the calling thread, while the index event and the config save
        // happen later in the launched coroutine.
        _selectedTabFlow.value = tabType
    }

    suspend fun moveToDefaultTab() {
        // Passes false so the default tab is looked up only after the tab list has loaded.
        moveToTab(TabType.AppConfigDefaults.defaultTab(), false)
    }

    fun onMainTabEvent(event: TabEvent) {
        logger.d(logger.indent("onMainTabEvent:$event"))

        viewModelScope.launch {
            _tabProgress.emit(event)
        }

    }


    fun onTabSelected(index: Int) {
        logger.d(logger.indent("onTabSelected[$index]"))

        setSelectedTab(index)
    }

    fun onSequentialDialogCompleted() {
        logger.i(logger.indent("sequentialDialogCompleted"))

        // Marks the popup sequence as finished before the pending-intent flag is checked.
        _isShowPopup.value = true

        // 혹시 모를 상황
        if (_firstViewPendingRequestAllowedLiveData.value != true)  {
            allowPendingIntent()
        }
    }

    fun selectTab(tab: TabType, isLeftBadge: Boolean) {
        val index = tabList.value.indexOfTab(tab)

        // A tab missing from the current list gives a negative index, and then no badge event is
        // sent.
        if (index >= 0) {
            viewModelScope.launch {
                _pendingFlow.emit(TabBadgeEvent(index, isLeftBadge))
            }
        }
    }

// tab animation 및 scroll distance related 부분 =======================================================================

    private val _tabPosition = MutableStateFlow(0)
    val tabPosition: StateFlow<Int> = _tabPosition.asStateFlow()

    /**
     * Feeds tabPosition, which starts at 0 and keeps only the latest index.
     */
    fun emitSelectedIndex(index: Int) {
        viewModelScope.launch {
            _tabPosition.emit(index)
        }
    }

    /**
     * Reads the current tabList snapshot, so it depends on whether the config has been loaded yet.
     */
    fun getTab(index: Int): TabType? = tabList.value.getTabOrNull(index)

// ====================================================================================================================
}
