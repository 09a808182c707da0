/*
 * Draws the main tab bar from the view model's tab list and badge flow, and keeps a saved selected
 * index in step with the view model. Two effects start once: one seeds the index from
 * getCurrentTab and reports it as a move event. The other follows currentTabFlow and reports only
 * real changes. Clicks go back to the view model as select or reselect events, and each tab shows
 * an icon, an optional badge and a scaled title.
 */
package com.samsung.android.app.spage.news.main.maintab.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.main.maintab.activetab.TabFragmentFactory
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel
import com.samsung.android.app.spage.news.ui.common.viewmodel.TabBadgeEvent
import com.samsung.android.app.spage.news.ui.common.viewmodel.TabEvent
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.accessibility.SeslHighlightText
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes
import kotlinx.coroutines.flow.collectLatest

/**
 * The logger is built on first use, and its tag labels every line it writes.
 */
private val loggerLazy = lazy {
    DebugLog().apply {
        tag = "MainTabCompose"
    }
}

private val logger: DebugLog by loggerLazy

@Composable
fun MainTab(modifier: Modifier = Modifier, vm: MainTabViewModel) {
    // rememberSaveable keeps the selected index across recreation; it holds 0 until the first
    // effect replaces it.
    var currentPage by rememberSaveable { mutableIntStateOf(0) }
    val tabConfig by vm.tabList.collectAsState()
    // A null initial value means no tab shows a badge until the flow emits.
    val tabBadge by vm.pendingFlow.collectAsState(initial = null)

    // Keyed on Unit, so it runs once per entry into composition and sends a TabMoveEvent even when
    // the stored index is already 0.
    LaunchedEffect(Unit) {
        val initialIndex = vm.getCurrentTab()
        currentPage = initialIndex
        vm.onMainTabEvent(TabEvent.TabMoveEvent(currentPage))
        logger.d("initial position [$currentPage]")
    }

    // collectLatest drops work on an older index when a newer one arrives; the inequality check
    // stops repeat events, e.g. an emitted 2 while currentPage is 2 sends nothing.
    LaunchedEffect(Unit) {
        vm.currentTabFlow.collectLatest { index ->
            if (currentPage != index) {
                logger.d("moveTabPositionEvent[$index]")
                currentPage = index
                vm.onMainTabEvent(TabEvent.TabMoveEvent(currentPage))
            }
        }
    }

    MainTabRow(
        modifier = modifier,
        selectedIndex = currentPage,
        tabs = tabConfig.tabs,
        badge = tabBadge
    ) { tab, index ->
        logger.d("currentPage[$currentPage] index[$index]")
        // Tapping the tab already shown gives a reselect, e.g. with currentPage 1, tapping index 1
        // sends TabReSelectEvent(tab, 1) and tapping 3 sends TabSelectEvent(tab, 3); currentPage
        // is not changed here and moves only through the effects above.
        vm.onMainTabEvent(
            if (currentPage == index) {
                TabEvent.TabReSelectEvent(tab, index)
            } else {
                TabEvent.TabSelectEvent(tab, index)
            }
        )
    }
}
@Composable
private fun MainTabRow(
    modifier: Modifier,
    selectedIndex: Int,
    tabs: List<TabType>,
    badge: TabBadgeEvent?,
    onTabClick: (TabType, Int) -> Unit,
) {
    // The empty indicator and transparent container leave selection visible only through each
    // item's icon, tint and text style.
    TabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier,
        containerColor = Color.Transparent,
        indicator = {}
    ) {
        // At most one tab gets a badge: with tabIndex 2 and state true only index 2 shows it,
        // while state false or a null event hides all badges.
        tabs.forEachIndexed { index, tab ->
            MainTabCustomItem(
                selected = selectedIndex == index,
                tab = tab,
                index = index,
                hasBadge = (badge != null && badge.tabIndex == index) && badge.state,
                onTabClick = onTabClick
            )
        }
    }
}
@Composable
private fun MainTabCustomItem(
    selected: Boolean,
    tab: TabType,
    index: Int,
    hasBadge: Boolean,
    onTabClick: (TabType, Int) -> Unit,
) {
    // These resources resolve the title string id below.
    val resources = LocalContext.current.resources
    // The per-tab resource object supplies the selected and unselected icons and the title.
    val tabResource = TabFragmentFactory.getResource(tab)
    val selectedColor = MainTabTheme.color.selectColor
    val unselectedColor = MainTabTheme.color.unSelectColor

    // The tab's own click does nothing; clicks are handled by the bounce modifier of its content
    Tab(
        selected = selected,
        onClick = {}
    ) {
        // bounceClickable gives the content its click and exposes it with the Tab role.
        Column(
            modifier = Modifier
                .bounceClickable(
                    role = Role.Tab,
                    feedbackType = BounceFeedbackType.Card,
                    onClick = { onTabClick(tab, index) }
                )
                .padding(10.dp)
                .height(50.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BadgedBox(
                badge = {
                    if (hasBadge) {
                        // The offset moves the badge 2dp right and 2dp up from its default spot.
                        Badge(
                            modifier = Modifier.offset(2.dp, (-2).dp),
                            containerColor = Color(0xFFE65B17)
                        )
                    }
                }
            ) {
                // The icon has no content description, so the title text below carries the tab's
                // label.
                Image(
                    painter = painterResource(
                        if (selected) tabResource.getSelectedIconRes() else tabResource.getUnselectedIconRes()
                    ),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(if (selected) selectedColor else unselectedColor)
                )
            }
            // Both content colors take the same value, so the title color depends only on
            // selection.
            val textColors = ButtonDefaults.textButtonColors(
                contentColor = if (selected) selectedColor else unselectedColor,
                disabledContentColor = if (selected) selectedColor else unselectedColor
            )
            // A selected tab uses its own title style, so style and color change together on
            // selection.
            val style = if (selected) {
                MainTabTheme.typography.tabSelectedTitle
            } else {
                MainTabTheme.typography.tabTitle
            }
            SeslHighlightText(textColors, style) { _ ->
                ScaleText(
                    text = resources.getString(tabResource.getTitleRes()),
                    size = TextSizes.Size.MEDIUM,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
