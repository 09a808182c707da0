package com.samsung.android.app.spage.news.ui.common.tipcard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalInspectionMode
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.ui.today.view.TodayTipCardHost
import com.samsung.android.app.spage.news.ui.today.viewmodel.PriorityTipCardViewModel
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import org.koin.androidx.compose.koinViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object TipCardUtils : KoinComponent {
    private val widgetController: NewsWidgetManager by inject()

    /**
     * Selects and creates the appropriate [TodayTipCardHost] based on the provided tip card item and current preview mode state.
     *
     * - Returns a **Preview Provider** if Compose is currently in inspection mode.
     * - Returns an **Add-On Provider** if the tip type of [tipListItem] is [TipType.LocalNewsTipType].
     * - Otherwise returns the [PriorityTipCardViewModel] from Koin.
     */
    @Composable
    fun createTipCardProvider(tipListItem: TipListItem? = null): TodayTipCardHost {
        // Inspection mode is checked first so previews never resolve a Koin ViewModel.
        return if (LocalInspectionMode.current) {
            getPreviewTipCardProvider()
        } else if (tipListItem != null && tipListItem.tipType == TipType.LocalNewsTipType) {
            AddOnTipCardProvider(tipListItem)
        } else {
            koinViewModel<PriorityTipCardViewModel>()
        }
    }

    /** Resolves the appropriate [TipType] based on whether sub launcher (cover) widgets are supported. */
    fun resolveTipType(): TipType =
        if (widgetController.isSubLauncherWidgetSupported()) {
            TipType.CoverWidgetTipType
        } else {
            TipType.NewsWidgetTipType
        }

    /**
     * Provides a dummy [TodayTipCardHost] for Compose Previews without triggering ViewModel injections.
     * It only supplies an empty state.
     */
    private fun getPreviewTipCardProvider(): TodayTipCardHost =
        object : TodayTipCardHost {
            // Previews have nothing to show, so this does nothing.
            override fun showTipCard(tipType: TipType) {}

            // A new null state per call is fine here because the value never changes.
            @Composable
            override fun getTopPriorityTipCard(): State<TipListItem?> = mutableStateOf(null)
        }

    /** Maps integer types to their respective [TipType] instances. Defaults to [TipType.BreakingNewsTipType] for invalid indices. */
    fun tipTypeFromIndex(index: Int): TipType =
        when (index) {
            0 -> TipType.BreakingNewsTipType
            1 -> TipType.EditorPickTipType
            // Index 2 maps to the cover or news widget tip, depending on the device.
            2 -> resolveTipType()
            else -> TipType.BreakingNewsTipType
        }

    /** A lightweight implementation of [TodayTipCardHost] used for Local News (Add-Ons). Statically displays a pre-loaded [TipListItem]. */
    class AddOnTipCardProvider(
        private val tipListItem: TipListItem,
    ) : TodayTipCardHost {
        /**
         * The add-on host shows only its preloaded item and ignores show requests.
         */
        override fun showTipCard(tipType: TipType) {}

        /**
         * remember keeps one State across recompositions instead of creating a new one each time.
         */
        @Composable
        override fun getTopPriorityTipCard(): State<TipListItem?> = remember { mutableStateOf(tipListItem) }
    }
}
