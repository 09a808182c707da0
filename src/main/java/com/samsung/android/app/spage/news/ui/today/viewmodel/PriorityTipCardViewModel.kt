/*
 * Chooses one of three tip types in rotation and exposes that type's card to Compose UI. The first
 * init collector keeps the latest prioritized card list. loadTopPriorityTipCard reads that list
 * and the most recently recorded tip type, picks the next type that has a card, and publishes it
 * to priorityTipType. The second collector follows that type to its observed card and stores it in
 * topPriorityTipCard, which getTopPriorityTipCard turns into State. showTipCard records a type in
 * the same repository that the next rotation reads.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import com.samsung.android.app.spage.news.domain.tipcard.usecase.ClearTipCardUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.GetTipCardListWithPriorityUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.GetTipCardUseCase
import com.samsung.android.app.spage.news.ui.common.tipcard.TipCardUtils
import com.samsung.android.app.spage.news.ui.today.view.TodayTipCardHost
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PriorityTipCardViewModel : ViewModel(), TodayTipCardHost, KoinComponent {
    private val debugLogger by lazy {
        DebugLog().apply { tag = "PriorityTipCardViewModel" }
    }
    private val tipCardRepository: TipCardLocalRepository by inject()
    private val priorityTipCardUseCase: GetTipCardListWithPriorityUseCase by inject()
    private val clearTipCardUseCase: ClearTipCardUseCase by inject()
    private val getTipCardUseCase: GetTipCardUseCase by inject()

    /**
     * Holds the card returned to the UI; it stays null until the first observed card arrives.
     */
    private val topPriorityTipCard = MutableStateFlow<TipListItem?>(null)
    /**
     * Drives the second init collector, which filters out nulls, so setting null leaves the
     * previous card in place.
     */
    private val priorityTipType = MutableStateFlow<TipType?>(null)

    // 1.tipType - 2.tipType - 3.tipType
    private val tipTypes = listOf(
        TipCardUtils.tipTypeFromIndex(0),
        TipCardUtils.tipTypeFromIndex(1),
        TipCardUtils.tipTypeFromIndex(2)
    )

    /**
     * Built once at construction from the three tip types, in list order.
     */
    private val tipCardsWithPriority: Flow<List<TipListItem>> = priorityTipCardUseCase.getTipCardsWithPriority(
        tipTypes[0],
        tipTypes[1],
        tipTypes[2]
    )

    /**
     * Written only by the first init collector; reading a lateinit before assignment throws, hence
     * the isInitialized check below.
     */
    private lateinit var priorityTipCardList: List<TipListItem>

    init {
        viewModelScope.launch {
            tipCardsWithPriority
                .collectLatest {
                    priorityTipCardList = it
                }
        }

        // flatMapLatest cancels the observation of the previous type when a new type arrives, so
        // only the current type's card reaches topPriorityTipCard.
        viewModelScope.launch {
            priorityTipType
                .filterNotNull()
                .flatMapLatest { getTipCardUseCase.observeTipCard(tipType = it) }
                .collectLatest { tipCard ->
                    Log.d(debugLogger.tag, debugLogger.prefix + LogUtils2.format("getTipCardUseCase[$tipCard]", 0))
                    topPriorityTipCard.value = tipCard
                }
        }
    }

    private suspend fun loadLatestImpressedTipType(): TipType? {
        // Takes only the first emission of observeAll, a one-shot read rather than a subscription.
        val tipType = tipCardRepository.observeAll().first()
        Log.d(debugLogger.tag, debugLogger.prefix + LogUtils2.format("loadLatestImpressedTipType [$tipType]", 0))
        return tipType
    }

    // Picks the first tip type after the given one (cycling through tipTypes) that has a card in the list
    private fun findNextTipType(list: List<TipListItem>, tipType: TipType?): TipType? {
        // indexOf gives -1 for null or an unlisted type, so the loop starts at tipTypes[0].
        // Example: with current index 2 the checks go to indexes 0, 1, then 2, so the current type
        // comes back only if no other type has a card.
        val currentIndex = tipTypes.indexOf(tipType)
        if (list.isEmpty()) {
            return null
        }
        repeat(tipTypes.size) { offset ->
            val nextType = tipTypes[(currentIndex + offset + 1) % tipTypes.size]
            if (list.any { it.tipType == nextType }) return nextType
        }
        return null
    }

    fun loadTopPriorityTipCard() {
        viewModelScope.launch {
            // A call made before the priority flow's first list waits for that list.
            val list = if (::priorityTipCardList.isInitialized) priorityTipCardList else tipCardsWithPriority.first()
            val tipType = loadLatestImpressedTipType()
            val nextTipType = findNextTipType(list, tipType)
            // A null result leaves the shown card unchanged because the observer skips nulls.
            priorityTipType.value = nextTipType

            Log.d(
                debugLogger.tag,
                debugLogger.prefix + LogUtils2.format("loadTopPriorityTipCard [${priorityTipType.value}]", 0)
            )

            // Runs only after the latest recorded type has been read and the next type published.
            clearTipCardUseCase.clearTipCards()
        }
    }

    override fun showTipCard(tipType: TipType) {
        viewModelScope.launch {
            // Stores the type in the repository that loadLatestImpressedTipType reads on the next
            // load.
            tipCardRepository.insertTipCard(tipType)
        }
    }

    @Composable
    override fun getTopPriorityTipCard(): State<@JvmSuppressWildcards TipListItem?> {
        // Collection pauses while the lifecycle is below STARTED; the State starts from the flow's
        // current value.
        return topPriorityTipCard.collectAsStateWithLifecycle()
    }
}
