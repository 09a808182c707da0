/*
 * Builds a mini page screen in Compose: a collapsing toolbar whose background, title and buttons
 * depend on the page type, placed above a paged article list. MiniPageMain collects the view
 * model's flows for paging data, property, follow state, category info and publisher toolbar info,
 * then derives a background color from them. The private helpers turn that color and type into
 * header, title and button configs for CustomCollapsingToolbar. Side effects pass pull-to-refresh
 * events to the list, report the first visible index and, for publisher pages, take the logo and
 * theme color from the first loaded article.
 */
package com.samsung.android.app.spage.news.ui.minipage.view.compose

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.paging.compose.collectAsLazyPagingItems
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.ui.common.color.ColorUtils
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.compose.util.collectAsStateOnCondition
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.minipage.view.CategoryPopup
import com.samsung.android.app.spage.news.ui.minipage.view.MiniPageMoreMenu
import com.samsung.android.app.spage.news.ui.minipage.view.MiniPageRefreshEvent
import com.samsung.android.app.spage.news.ui.minipage.view.MiniPageViewEvent
import com.samsung.android.app.spage.news.ui.minipage.view.PublisherMiniPageToolbarInfo
import com.samsung.android.app.spage.news.ui.minipage.view.isCategoryLike
import com.samsung.android.app.spage.news.ui.minipage.view.isLocalOrFollowable
import com.samsung.android.app.spage.news.ui.minipage.view.logging.MiniPageEventLogger
import com.samsung.android.app.spage.news.ui.minipage.viewmodel.MiniPageViewModel
import com.samsung.android.app.spage.news.ui.template.compose.FollowButton
import com.samsung.android.app.spage.news.ui.template.extension.peekItem
import com.samsung.android.app.spage.news.ui.template.extension.refresh
import com.samsung.android.app.spage.news.ui.template.theme.ProvideColors
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme
import com.samsung.android.app.spage.news.ui.template.theme.getDarkColors
import com.samsung.android.app.spage.news.ui.template.theme.getLightColors
import com.samsung.android.app.spage.news.ui.toolbar.compose.CategoryListButtonAndroidView
import com.samsung.android.app.spage.news.ui.toolbar.compose.CustomCollapsingToolbar
import com.samsung.android.app.spage.news.ui.toolbar.config.CollapsingToolbarBackground
import com.samsung.android.app.spage.news.ui.toolbar.config.CustomCollapsingToolbarButtonConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.CustomCollapsingToolbarKey
import com.samsung.android.app.spage.news.ui.toolbar.config.ImageTitleConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.OneLineTitleConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.ToolbarDimensionProvider
import com.samsung.android.app.spage.news.ui.toolbar.config.TwoLineTitleConfig
import com.samsung.android.app.spage.news.ui.toolbar.theme.customCollapsingToolbarDimens
import com.samsung.android.app.spage.news.ui.toolbar.util.StatusBarColors
import org.koin.androidx.compose.koinViewModel

/**
 * One logger, tagged "MiniPageMain", shared by the composable and the private helpers below.
 */
private val logger = DebugLog().apply {
    setTag("MiniPageMain")
}

/**
 * Every callback defaults to a no-op, and the view model comes from Koin unless one is passed in.
 * onColorChanged is called during composition, so it runs on every recomposition with the current
 * background color, not only when the color changes.
 */
@Composable
fun MiniPageMain(
    onRefreshFinished: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onCategoryListClick: () -> Unit = {},
    onColorChanged: (Color) -> Unit = {},
    viewModel: MiniPageViewModel = koinViewModel()
) {
    val displayInfo = rememberDisplayInfo()
    val listState = rememberLazyListState()
    // The view model exposes a state of paging flows; the current flow is turned into lazy items,
    // so emitting a new flow makes recomposition collect that one instead.
    val articles = viewModel.pagingDataFlow.collectAsState().value.collectAsLazyPagingItems()
    val property by viewModel.propertyState.collectAsState()
    val type = property.type
    val isFollowed by viewModel.isFollowed.collectAsState()

    // The result can be null, and then backgroundImageUrl falls back to an empty string; only
    // category-like types use it.
    val bgInfoState = viewModel.categoryFlow.collectAsStateOnCondition(null) { type.isCategoryLike }
    // The background image depends on the current window size class
    val backgroundImageUrl = bgInfoState?.value?.let { info ->
        when (displayInfo.windowClass) {
            // Small and Compact both use the phone image. Any null URL becomes "", so a Medium
            // window with no foldable URL gives "".
            WindowClass.Small, WindowClass.Compact -> info.getPhoneBgImageUrl()
            WindowClass.Medium -> info.getFoldableBgImageUrl()
            WindowClass.Expanded -> info.getTabletBgImageUrl()
        } ?: ""
    } ?: ""

    // Publisher logo and color info is read only for publisher pages; for other types the state is
    // not used and the info passed on below is null.
    val toolbarInfoState = viewModel.publisherToolbarInfoFlow.collectAsStateOnCondition { type == MiniPageType.PUBLISHER }
    val categoryListState =
        viewModel.categoryUpdatesFlow.collectAsStateOnCondition(null) { type == MiniPageType.CATEGORY }

    // Everything else in the toolbar follows from this color: the content color for text and
    // icons, whether the background counts as dark, and the header and title configs.
    val color = getBackgroundColor(type, toolbarInfoState?.value)
    val contentColor = StatusBarColors.chooseToolbarColor(color)
    val isDarkBackground = !ColorUtils.isLightColor(color)
    val headerConfig = createHeaderConfig(type, backgroundImageUrl, color)
    val titleProps = createTitleProps(contentColor, property, toolbarInfoState?.value)
    val buttonConfig = getButtonConfig(
        contentColor,
        type,
        onCategoryListClick,
        viewModel,
        isFollowed,
        isDarkBackground,
        categoryListState?.value
    )

    // Keyed on a boolean, so the effect runs when the page first composes and again each time the
    // item count crosses zero. If the first item is not loaded yet, peekItem gives null and
    // nothing is set.
    if (property.type == MiniPageType.PUBLISHER) {
        LaunchedEffect(articles.itemCount > 0) {
            logger.d("onLoadingFinished - itemCount: ${articles.itemCount}")
            articles.peekItem(0)?.let { data ->
                onLoadingFinished(viewModel, data)
            }
        }
    }

    // Collects refresh events for as long as the three keys stay the same; a new articles instance
    // cancels this collection and starts a new one.
    LaunchedEffect(viewModel, listState, articles) {
        viewModel.refreshEventFlow.collect { event ->
            when (event) {
                MiniPageRefreshEvent.PullToRefresh -> {
                    logger.d("miniPageRefreshEvent - PullToRefresh, articles: $articles")
                    // The refresh gets the list state, and onRefreshFinished is passed on as its
                    // completion callback.
                    articles.refresh(listState, onComplete = onRefreshFinished)
                }

                null -> Unit
            }
        }
    }

    // Keyed only on listState. The index is reported when the effect starts and again each time
    // scrolling changes it.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }.collect { index ->
            viewModel.setFirstVisibleItemIndex(index)
        }
    }

    // Called directly in composition rather than in an effect, as noted on MiniPageMain.
    onColorChanged(color)

    TemplateTheme {
        val colors = if (property.type == MiniPageType.TRENDING_TOPICS) {
            // Trending topics are drawn over a gradient, so these colors use translucent white
            if (isSystemInDarkTheme()) {
                // Both theme branches apply the same three overrides, so only the untouched
                // palette colors differ between dark and light.
                getDarkColors().copy(
                    secondaryText = Color(0xCCFFFFFF),
                    textTertiary = Color(0xCCFFFFFF),
                    actionIcon = Color(0xCCFFFFFF)
                )
            } else {
                getLightColors().copy(
                    secondaryText = Color(0xCCFFFFFF),
                    textTertiary = Color(0xCCFFFFFF),
                    actionIcon = Color(0xCCFFFFFF)
                )
            }
        } else {
            if (isSystemInDarkTheme()) getDarkColors() else getLightColors()
        }

        // The publisher key changes with the follow state and the category key with the property
        // name; all other types pass no key.
        val toolbarKey = when (type) {
            MiniPageType.PUBLISHER -> CustomCollapsingToolbarKey(null, isFollowed)
            MiniPageType.CATEGORY -> CustomCollapsingToolbarKey(property.propertyName, null)
            else -> null
        }

        ProvideColors(colors) {
            Box(
                modifier = Modifier.getCustomModifier(type)
            ) {
                // Expanding or collapsing the toolbar goes to setVisible, and each drag offset is
                // sent on as an OnScrollEvent section event.
                CustomCollapsingToolbar(
                    backgroundConfig = headerConfig,
                    buttonConfig = buttonConfig,
                    titleConfig = titleProps,
                    key = toolbarKey,
                    onExpandedChanged = { expanded ->
                        viewModel.setVisible(expanded)
                    },
                    onDrag = { offset ->
                        viewModel.onSectionEvent(MiniPageViewEvent.OnScrollEvent(offset))
                    },
                ) {
                    // Called each time this content lambda composes, with the toolbar's maximum
                    // height from the current dimensions.
                    viewModel.setPageIndex(customCollapsingToolbarDimens.heightDimens.maxHeight)
                    // Arguments are positional: the fourth lambda expands the toolbar through
                    // setToolbarExpanded(true), and the last sends each list event to the view
                    // model together with its article.
                    MiniPageList(
                        property,
                        listState,
                        onBackClick,
                        { it.setToolbarExpanded(true) },
                        articles,
                        { event, article ->
                            viewModel.sendSectionEvent(event, article)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Toolbar info is set only when the article has a non-empty newsUrl and its themeColor parses.
 * Otherwise nothing is set, and getBackgroundColor keeps using the default publisher color
 * resource.
 */
private fun onLoadingFinished(viewModel: MiniPageViewModel, data: ArticleData) {
    logger.d("onLoadingFinished - data: [$data]")
    if (data.newsUrl.isNotEmpty()) {
        ColorUtils.parseColorOrNull(data.themeColor)?.let { color ->
            viewModel.setPublisherToolbarInfo(data.publisherLogo, Color(color))
        }
    }
}

/**
 * Marked composable because colorResource reads resources from the composition. Trending topics
 * get a transparent color so the gradient from getCustomModifier shows through.
 */
@Composable
private fun getBackgroundColor(
    type: MiniPageType,
    info: PublisherMiniPageToolbarInfo?
): Color =
    when (type) {
        MiniPageType.TRENDING_TOPICS -> Color.Transparent
        MiniPageType.PUBLISHER ->
            info?.color ?: colorResource(R.color.news_mini_page_toolbar_background_color_default)
        MiniPageType.LOCAL -> colorResource(R.color.news_mini_page_toolbar_background_color_local)
        else -> colorResource(R.color.news_mini_page_toolbar_background_color_default_black)
    }

/**
 * The third argument is the same isLocalOrFollowable check that onMoreButtonPressed applies before
 * opening the menu. The last lambda composes the per-type action: a follow button, a category list
 * button or nothing.
 */
private fun getButtonConfig(
    color: Color,
    type: MiniPageType,
    onCategoryListClick: () -> Unit,
    viewModel: MiniPageViewModel,
    isFollowed: Boolean,
    isDarkBackground: Boolean,
    categoryList: List<NewsCategoryEntity>?
) =
    CustomCollapsingToolbarButtonConfig(
        color,
        true,
        type.isLocalOrFollowable,
        onCategoryListClick,
        { view: View? -> onMoreButtonPressed(type, viewModel, isFollowed, view) },
        {
            when (type) {
                MiniPageType.PUBLISHER -> {
                    // The analytics event is logged with the current property id before the follow
                    // state is toggled, then the mini page event is logged. isInverse is true only
                    // when the system is dark but the toolbar background is light.
                    FollowButton(
                        isDarkBackground = isDarkBackground,
                        onClick = {
                            NewsEventLogger.logPublisherFollow(AnalyticsScreen4.MINI_PAGE, viewModel.propertyState.value.propertyId)
                            viewModel.toggleFollow()
                            MiniPageEventLogger.logPublisherFollow()
                        },
                        isFollowed = isFollowed,
                        isInverse = isSystemInDarkTheme() && !isDarkBackground
                    )
                }

                MiniPageType.CATEGORY -> {
                    // Clicks do nothing until the category list has arrived; once it is there, the
                    // popup opens at the clicked view and the click is logged.
                    CategoryListButtonAndroidView(color) { v: View ->
                        if (categoryList != null) {
                            CategoryPopup(viewModel, categoryList, v).show()
                            MiniPageEventLogger.logTopicList()
                        }
                    }
                }

                else -> {}
            }
        }
    )

/**
 * Wrapped in composed so colorResource can be read while building the modifier. The vertical
 * gradient runs from the end color at the top to the start color at the bottom.
 */
private fun Modifier.getCustomModifier(type: MiniPageType): Modifier = composed {
    if (type == MiniPageType.TRENDING_TOPICS) {
        then(
            fillMaxWidth().background(
                Brush.verticalGradient(
                    0.0f to colorResource(R.color.news_mini_page_toolbar_background_color_trending_topics_end),
                    1.0f to colorResource(R.color.news_mini_page_toolbar_background_color_trending_topics_start)
                )
            )
        )
    } else {
        then(fillMaxWidth())
    }
}

/**
 * Title and subtitle share color, weight and font family; the subtitle only shrinks the size from
 * 34 to 22 sp.
 */
private fun createTitleProps(
    color: Color,
    property: MiniPageProperty,
    info: PublisherMiniPageToolbarInfo?
): ToolbarDimensionProvider {
    val titleStyle = TextStyle(
        color = color,
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.appFontFamily()
    )
    val subtitleStyle = titleStyle.copy(fontSize = 22.sp)

    return when (property.type) {
        MiniPageType.TRENDING_TOPICS -> {
            TwoLineTitleConfig(property.propertyName, subtitleStyle, 0.95f)
        }

        MiniPageType.PUBLISHER -> {
            // With no publisher info yet, the image title gets an empty URL.
            ImageTitleConfig(property.propertyName, titleStyle, 0.65f, info?.url ?: "")
        }

        else -> {
            // The last argument is false only for local pages; every other type that reaches this
            // branch passes true.
            OneLineTitleConfig(property.propertyName, titleStyle, 0.65f, property.type != MiniPageType.LOCAL)
        }
    }
}

/**
 * Category-like types get an image header built from the chosen URL, which may be empty, and the
 * color; all other types get a plain color header.
 */
private fun createHeaderConfig(
    type: MiniPageType,
    imageUrl: String,
    color: Color
) = if (type.isCategoryLike) {
    CollapsingToolbarBackground.ImageBackground(imageUrl, color)
} else {
    CollapsingToolbarBackground.SolidColorBackground(color)
}

private fun onMoreButtonPressed(
    type: MiniPageType,
    viewModel: MiniPageViewModel,
    isFollowed: Boolean,
    view: View?
) {
    // The menu opens only for local or followable types, and only when a view is given to anchor
    // it. The logged type is read again from the view model state rather than taken from the
    // parameter.
    if (type.isLocalOrFollowable && view != null) {
        logger.d("onMoreButtonPressed")
        MiniPageMoreMenu(viewModel, view, isFollowed).show()
        MiniPageEventLogger.logMoreEvent(viewModel.propertyState.value.type)
    }
}
