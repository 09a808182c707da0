/*
 * Renders a candidate profile screen. The entry composable shows an error for an empty ID, a
 * loading or error view while the view model's UI state is Loading, or the full page once it is
 * Success. The full page puts a paged article list inside a collapsing toolbar colored from the
 * profile's background code. Before the articles, the list adds a disclaimer or divider, then a
 * profile header and a section header built from the first loaded article. The view model supplies
 * the paged article flow, a refresh signal and the UI state. In return it receives toolbar
 * visibility, the scroll position, at-end-of-list changes and article events, which two
 * LaunchedEffects feed through PagingRefreshCollector and ScrollResetCollector.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.common.util.ext.isLandscape
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData
import com.samsung.android.app.spage.news.ui.common.color.ColorUtils
import com.samsung.android.app.spage.news.ui.compose.error.BasicErrorScreen
import com.samsung.android.app.spage.news.ui.compose.network.NetworkState
import com.samsung.android.app.spage.news.ui.compose.network.networkStateAsState
import com.samsung.android.app.spage.news.ui.compose.oneui.LoadingIndicator
import com.samsung.android.app.spage.news.ui.compose.theme.RobotoCondensedFonts
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClassDimens
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.minipage.view.compose.articleListWithOneColumn
import com.samsung.android.app.spage.news.ui.minipage.view.compose.articleListWithTwoColumns
import com.samsung.android.app.spage.news.ui.minipage.view.theme.ArticleListStyle
import com.samsung.android.app.spage.news.ui.specialevent.election.viewmodel.ElectionUiState
import com.samsung.android.app.spage.news.ui.specialevent.election.viewmodel.ElectionViewModel
import com.samsung.android.app.spage.news.ui.template.compose.NewsErrorScreen
import com.samsung.android.app.spage.news.ui.template.compose.PagingItemsLazyList
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.extension.peekItem
import com.samsung.android.app.spage.news.ui.toolbar.compose.CustomCollapsingToolbar
import com.samsung.android.app.spage.news.ui.toolbar.config.CollapsingToolbarBackground
import com.samsung.android.app.spage.news.ui.toolbar.config.CustomCollapsingToolbarButtonConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.CustomCollapsingToolbarCenterImageConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.TitleWithSubTitleConfig
import com.samsung.android.app.spage.news.ui.toolbar.theme.CustomCollapsingToolbarDimens
import com.samsung.android.app.spage.news.ui.toolbar.theme.CustomCollapsingToolbarHeightDimens
import com.samsung.android.app.spage.news.ui.toolbar.theme.CustomCollapsingToolbarMarginDimens
import com.samsung.android.app.spage.news.ui.toolbar.util.StatusBarColors
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import retrofit2.HttpException

/**
 * Candidate profile detail screen entry point.
 *
 * Flow:
 * 1. Create or obtain ElectionViewModel using koinViewModel with profileId parameter
 * 2. Collect UI state and render Loading/Success states, or an error when the profile ID is empty
 *
 * @param profileId Unique candidate profile identifier
 * @param modifier Modifier for layout customization
 * @param viewModel ElectionViewModel injected via Koin
 * @param onBackButtonPressed Callback for back button press
 * @param onActionOne Callback for the first action
 * @param onActionTwo Callback for the second action
 */
@Composable
fun CandidateProfileDetailMain(
    profileId: String,
    modifier: Modifier = Modifier,
    viewModel: ElectionViewModel =
        koinViewModel<ElectionViewModel> {
            // The profile ID goes to Koin as a parameter so the view model is built for this
            // candidate. Because this is a default argument, it is evaluated even when profileId
            // is empty, and callers can pass their own instance.
            parametersOf(profileId)
        },
    onBackButtonPressed: () -> Unit,
    onActionOne: () -> Unit = { },
    onActionTwo: () -> Unit = { },
) {
    // An empty ID returns the error screen before any UI state is collected, so neither the
    // loading nor the success branch ever runs for it.
    if (profileId.isEmpty()) {
        // Error state - profile ID is empty
        BasicErrorScreen(
            "Can't show this page",
            description = "Profile ID is empty"
        )
    } else {
        // collectAsState recomposes this function on each new uiState value. The delegated
        // property is copied into a local below so it can be smart-cast.
        val uiState by viewModel.uiState.collectAsState()

        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Binding the value to a local lets the Success branch smart-cast to
            // ElectionUiState.Success, which a delegated property does not allow.
            when (val state = uiState) {
                // While Loading, the view model is handed over so the loading screen can watch the
                // paging load state and swap the spinner for an error.
                ElectionUiState.Loading -> CandidateProfileLoadingScreen(viewModel)

                // Success state - render profile detail content
                is ElectionUiState.Success ->
                    CandidateProfileDetailPage(
                        successState = state,
                        vm = viewModel,
                        modifier = Modifier,
                        onBackButtonPressed = onBackButtonPressed,
                        onActionOne = onActionOne,
                        onActionTwo = onActionTwo,
                        onArticleEvent = { uiEvent, article -> viewModel.onSectionEvent(uiEvent, article) },
                    )
            }
        }
    }
}

/**
 * Main content area for candidate profile detail screen with data loaded.
 *
 * Layout:
 * - Custom collapsing toolbar with profile image and back button
 * - Profile description
 * - Articles section header
 * - Article list with single or two-column layout based on the window class
 *
 * @param successState Current UI state containing candidate profile data
 * @param vm ElectionViewModel for handling user actions
 * @param modifier Modifier for layout customization
 * @param onBackButtonPressed Callback for back button press
 * @param onActionOne Callback for the first action
 * @param onActionTwo Callback for the second action
 * @param onArticleEvent Callback for article events
 */
@Composable
fun CandidateProfileDetailPage(
    successState: ElectionUiState.Success,
    vm: ElectionViewModel,
    modifier: Modifier = Modifier,
    onBackButtonPressed: () -> Unit,
    onActionOne: () -> Unit = { },
    onActionTwo: () -> Unit = { },
    onArticleEvent: (uiEvent: UiEvent, articleData: ArticleData) -> Unit
) {
    val candidateProfile = successState.candidateProfile
    // A null or unparseable bgColorCode falls back to Color(0), an ARGB value of 0, which is fully
    // transparent. The same color is used for the toolbar background and the center image.
    val profileThemeColor = Color(candidateProfile.bgColorCode?.let { ColorUtils.parseColorOrNull(it) } ?: 0)
    // One color, derived from the theme color, is reused for the toolbar buttons, the title and
    // the subtitle so they all match.
    val statusBarColor = StatusBarColors.chooseToolbarColor(profileThemeColor)
    // The window class from displayInfo picks the collapsed title margin here and, further down,
    // whether the article list uses one or two columns.
    val displayInfo = rememberDisplayInfo()
    // The toolbar collapses from 360 to 104 in height. collapsedTitleStartMargin follows the
    // window class, for example Medium gives 24 and Expanded gives 32.
    val collapsingToolbarDimens =
        CustomCollapsingToolbarDimens(
            CustomCollapsingToolbarMarginDimens(
                "profileDetail",
                backButtonStartMargin = 20,
                moreButtonEndMargin = 20,
                titleStartMargin = 24,
                titleEndMargin = 24,
                collapsedTitleStartMargin = WindowClassDimens(small = 20, compact = 20, medium = 24, expanded = 32).valueFor(displayInfo.windowClass)
            ),
            heightDimens = CustomCollapsingToolbarHeightDimens(
                "profileDetail",
                fixedTopGuideLineBegin = 40,
                minHeight = 104,
                maxHeight = 360
            )
        )

    // Orientation comes from the current configuration, so a rotation recomposes this page with
    // new values.
    val isLandscape = LocalConfiguration.current.isLandscape
    // Landscape, except on large screen devices that are at least 400dp wide
    val isCompactLandscape = isLandscape && !(DeviceUtil.isLargeScreenDevice && displayInfo.widthSize >= 400.dp)
    // onExpandedChanged reports each expand or collapse to vm.setVisible. ignoreNestedScroll is a
    // lambda, so the toolbar reads the current isCompactLandscape value when it checks.
    CustomCollapsingToolbar(
        themeDimens = collapsingToolbarDimens,
        backgroundConfig = CollapsingToolbarBackground.SolidColorBackground(color = profileThemeColor),
        buttonConfig =
            CustomCollapsingToolbarButtonConfig(
                statusBarColor,
                true,
                false,
                onBackButtonPressed,
            ),
        titleConfig = TitleWithSubTitleConfig(
            title = candidateProfile.displayFullName,
            style = TextStyle(
                color = statusBarColor,
                fontWeight = FontWeight.Bold,
                fontSize = 44.sp,
                fontFamily = RobotoCondensedFonts.boldFontFamily,
            ),
            titleTextScale = 0.477f,
            subTitle = candidateProfile.party,
            subTitleStyle = TextStyle(
                color = statusBarColor,
                fontWeight = FontWeight.Medium,
                fontSize = 17.sp,
                fontFamily = RobotoCondensedFonts.regularFontFamily,
            ),
        ),
        centerImageConfig = CustomCollapsingToolbarCenterImageConfig(candidateProfile.profileImageUrl, profileThemeColor),
        onExpandedChanged = { isExpanded -> vm.setVisible(isExpanded) },
        ignoreNestedScroll = { isCompactLandscape },
    ) { toolbar ->
        if (isLandscape && !DeviceUtil.checkTablet()) {
            // When DeviceUtil.checkTablet is false in landscape, the toolbar is collapsed on every
            // composition of this content lambda, not only the first.
            toolbar.setToolbarExpanded(false)
        }
        // The collapsed minimum height (104) is passed to the view model each time this content
        // composes.
        vm.setScrollPosition(collapsingToolbarDimens.heightDimens.minHeight)
        // onActionTwo is wrapped so the toolbar expands again before the caller's callback runs.
        CandidateProfileDetailList(
            candidateProfile,
            successState.expandDescription,
            isCompactLandscape,
            modifier,
            onActionOne = onActionOne,
            onActionTwo = {
                toolbar.setToolbarExpanded(true)
                onActionTwo()
            },
            onArticleEvent = onArticleEvent
        )
    }
}

/** Error state shown when the article list could not be loaded. **/
@Composable
private fun CandidateProfileErrorScreen(
    candidateProfileData: CandidateProfileData?,
    errorCode: Int?,
    showError: Boolean
) {
    // The disclaimer, when present, sits above the error content in one column.
    Column(
        modifier = Modifier,
    ) {
        // The loading screen passes a null profile, so no disclaimer appears there; only the
        // list's error content passes one.
        candidateProfileData?.let { profile ->
            if (!profile.disclaimer.isNullOrEmpty()) {
                CandidateProfileIllustrationDisclaimer(profile)
            }
        }
        // isServerError is whatever the caller computed as showError.
        NewsErrorScreen(
            modifier = Modifier.padding(bottom = 60.dp),
            errorCode = errorCode,
            isServerError = showError,
        )
    }
}

/**
 * This collects the article paging flow itself while the UI state is still Loading, so a failed
 * first page load shows an error instead of an endless spinner.
 */
@Composable
private fun CandidateProfileLoadingScreen(viewModel: ElectionViewModel) {
    val articleItems = viewModel.electionFlow.collectAsLazyPagingItems()
    // derivedStateOf recomputes only when the refresh load state changes. An HttpException gives
    // its status code (for example 404), any other error gives -1, and a state that is not an
    // error gives null.
    val errorCode by remember {
        derivedStateOf {
            (articleItems.loadState.refresh as? LoadState.Error)?.error?.let { throwable ->
                if (throwable is HttpException) {
                    throwable.code()
                } else {
                    -1
                }
            }
        }
    }
    // Networks come and go; the effect below restarts on every change of this state.
    val networkState by networkStateAsState()
    // The effect also runs on first composition, so if the network is already Available the list
    // is refreshed right away.
    LaunchedEffect(networkState) {
        if (networkState == NetworkState.Available) {
            articleItems.refresh()
        }
    }
    // A null code means there has been no refresh error yet, so the spinner stays.
    if (errorCode == null) {
        LoadingIndicator()
    } else {
        // showError (a server error) is true whenever the network is available.
        CandidateProfileErrorScreen(null, errorCode, networkState == NetworkState.Available)
    }
}

/**
 * Builds the lazy list: leading items for the disclaimer or divider and the two headers, then the
 * one- or two-column article rows. The view model is resolved through Koin with the profile's
 * profileId unless one is passed in.
 */
@Composable
private fun CandidateProfileDetailList(
    candidateProfileData: CandidateProfileData,
    isExpandDescription: Boolean,
    isCompactLandscape: Boolean,
    modifier: Modifier = Modifier,
    viewModel: ElectionViewModel =
        koinViewModel<ElectionViewModel> {
            parametersOf(candidateProfileData.profileId)
        },
    onActionOne: () -> Unit = { },
    onActionTwo: () -> Unit = { },
    onArticleEvent: (uiEvent: UiEvent, articleData: ArticleData) -> Unit
) {
    // This list state is shared by the article rows, the refresh collector and the end-of-list
    // snapshotFlow, so all three see the same scroll position.
    val lazyListState = rememberLazyListState()
    // Collected here again, separately from the loading screen's collection.
    val articles = viewModel.electionFlow.collectAsLazyPagingItems()
    val displayInfo = rememberDisplayInfo()

    // onActionOne is passed positionally. The visibility callback ignores its argument and always
    // calls onActionTwo, which in the page also expands the toolbar.
    PagingItemsLazyList(
        modifier,
        lazyListState,
        articles,
        onActionOne,
        onVisibleChanged = { onActionTwo() },
        errorContent = { errorCode, showError ->
            CandidateProfileErrorScreen(candidateProfileData, errorCode, showError)
        },
    ) {
        // The disclaimer shows only when it is non-empty and the layout is not compact landscape.
        // Otherwise a divider takes its place.
        if (!candidateProfileData.disclaimer.isNullOrEmpty() && !isCompactLandscape) {
            // The disclaimer text itself serves as the item key.
            item(key = candidateProfileData.disclaimer) {
                with(DisclaimerItem(candidateProfileData)) { renderDisclaimer() }
            }
        } else {
            // Here the disclaimer may be null, and a null key makes the lazy list fall back to the
            // item's position.
            item(key = candidateProfileData.disclaimer) {
                with(DividerItem(modifier)) { renderDivider() }
            }
        }

        // The profile header and section header are added only when peekItem(0) returns an
        // article, so they wait for the first article to be available.
        articles.peekItem(0)?.let { firstArticle ->
            item(key = candidateProfileData.profileId) {
                with(ProfileHeaderItem(candidateProfileData, isExpandDescription)) { renderProfileHeader() }
            }
            // The section name of the first article keys the header, and that article is also what
            // the header's click events carry.
            item(key = firstArticle.sectionName) {
                with(SectionHeaderItem(firstArticle, onArticleEvent)) { renderSectionHeader() }
            }
        }

        // Small and Compact get one column, Medium and Expanded get two.
        when (displayInfo.windowClass) {
            // Small and Compact use a single column.
            WindowClass.Small, WindowClass.Compact ->
                articleListWithOneColumn(
                    articles = articles,
                    themeType = ArticleListStyle.CANDIDATE_PROFILE_PAGE,
                    onArticleEvent = onArticleEvent,
                    listState = lazyListState,
                    onArticleSubstituted = { article -> viewModel.onArticleSubstituted(article) }
                )

            // Medium and Expanded use two columns; both branches report substituted articles to
            // the view model.
            WindowClass.Medium, WindowClass.Expanded ->
                articleListWithTwoColumns(
                    articles = articles,
                    themeType = ArticleListStyle.CANDIDATE_PROFILE_PAGE,
                    onArticleEvent = onArticleEvent,
                    listState = lazyListState,
                    onArticleSubstituted = { article -> viewModel.onArticleSubstituted(article) }
                )
        }
    }

    // Each refreshFlow emission refreshes the paging items through the shared list state. The
    // collector restarts if the view model or the list state changes.
    LaunchedEffect(viewModel, lazyListState) {
        viewModel.refreshFlow.collect(PagingRefreshCollector(articles, lazyListState))
    }

    // The flow emits true when the list cannot scroll forward, either at the end or when the
    // content fits on screen. distinctUntilChanged passes on only the flips, which go to
    // viewModel.updateAtTop.
    LaunchedEffect(lazyListState) {
        snapshotFlow { !lazyListState.canScrollForward }
            .distinctUntilChanged()
            .collect(ScrollResetCollector(viewModel))
    }
}
