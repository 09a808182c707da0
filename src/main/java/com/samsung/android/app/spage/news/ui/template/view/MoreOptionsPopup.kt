/*
 * Builds and shows a per-article overflow popup menu and turns the chosen item into a dialog, a
 * callback event, or both. showMoreOptions inflates the menu and sets each item's title and
 * visibility from the article and page type. It then hands clicks to onMoreOptionItemClicked with
 * the same article, section, page and log data. The popup is kept in popupMenu so dismissPopup can
 * close it later.
 */
package com.samsung.android.app.spage.news.ui.template.view

import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.isShowing
import androidx.core.view.MenuCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.MenuResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.isStandardArticle
import com.samsung.android.app.spage.news.domain.publisher.usecase.IsSyndicatedPublisherUseCase
import com.samsung.android.app.spage.news.ui.common.dialog.DisclaimerDialog
import com.samsung.android.app.spage.news.ui.common.dialog.HidePublisherDialog
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.mapper.toLocation
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

internal class MoreOptionsPopup(
    private val activityProvider: () -> FragmentActivity?,
    private val fragmentManager: FragmentManager,
) : KoinComponent {

    /**
     * Null until the first successful showMoreOptions call; each later call replaces it with the
     * newest popup.
     */
    private var popupMenu: PopupMenu? = null

    /**
     * The use case is fetched from Koin on first access, which only happens on page types that run
     * the more-stories lookup.
     */
    private val useCaseLazy = lazy {
        getKoin().get<IsSyndicatedPublisherUseCase>()
    }

    fun dismissPopup() {
        // Does nothing when no popup has been shown yet or the stored one is already closed.
        popupMenu?.takeIf { it.isShowing }?.dismiss()
    }

    fun showMoreOptions(
        view: View,
        articleData: ArticleData,
        sectionItem: SectionItem,
        pageType: PageType,
        uiLogInfo: TemplateLogInfo,
        onMoreOptionEvent: (TemplateSectionEventData) -> Unit,
    ) {
        // With no activity available, nothing is built or shown and popupMenu keeps its previous
        // value.
        val activity = activityProvider() ?: return
        val popup = PopupMenu(activity, view, Gravity.END)
        popup.inflate(MenuResources.menu_news_item)
        // Group dividers are enabled so the menu's item groups appear visually separated.
        MenuCompat.setGroupDividerEnabled(popup.menu, true)
        val menu = popup.menu
        val itemHide = menu.findItem(ViewIdResources.news_item_main_hide)
        itemHide.title = activity.getString(SpageStringIds.news_hide_publisher, articleData.publisher)
        // Hiding a publisher is offered only for standard articles and never on the
        // trending-topics mini page.
        itemHide.isVisible =
            articleData.isStandardArticle && pageType != PageType.MiniPageTrendingTopics

        val itemMore = menu.findItem(ViewIdResources.news_item_sub_more_stories)
        itemMore.title = activity.getString(SpageStringIds.mini_page_link_text, articleData.publisher)

        // For example, PageType.MiniPagePublisher hides the more-stories item at once, while any
        // page type not listed here starts the publisher lookup.
        when (pageType) {
            PageType.MiniPagePublisher, PageType.MiniPageOthers, PageType.MiniPageTrendingTopics -> itemMore.isVisible =
                false

            else -> {
                // The more-stories entry is shown according to the publisher lookup result
                activity.lifecycleScope.launch {
                    // The lookup runs in the activity's lifecycle scope, so if isSyndicated
                    // suspends, the item's visibility changes only after popup.show() below.
                    val isSyndicated = useCaseLazy.value.isSyndicated(articleData.publisherId)
                    itemMore.isVisible = isSyndicated
                }
            }
        }

        // The listener captures this call's arguments, so each click reports the article and
        // section the popup was opened for.
        popup.setOnMenuItemClickListener {
            onMoreOptionItemClicked(
                onMoreOptionEvent,
                sectionItem,
                pageType,
                uiLogInfo,
                articleData,
                it
            )
        }
        popup.show()
        // The popup is stored only after it is shown, so dismissPopup acts on the most recently
        // displayed menu.
        popupMenu = popup
    }

    private fun onMoreOptionItemClicked(
        onMoreOptionEvent: (TemplateSectionEventData) -> Unit,
        sectionItem: SectionItem,
        pageType: PageType,
        uiLogInfo: TemplateLogInfo,
        articleData: ArticleData,
        item: MenuItem,
    ): Boolean {
        // The disclaimer opens its dialog before reporting the event, hide reports first and then
        // opens its dialog, and more-stories only reports; any other id does nothing.
        when (item.itemId) {
            ViewIdResources.news_item_main_disclaimer -> {
                DisclaimerDialog().showNow(
                    fragmentManager,
                    "NEWS_DISCLAIMER"
                )
                onMoreOptionEvent(
                    TemplateSectionEventData(
                        templateSectionEvent = ArticleClickEvent.CardMoreMenuDisclaimerClicked,
                        sectionItem = sectionItem,
                        pageType = pageType,
                        logInfo = uiLogInfo,
                    ),
                )
            }

            ViewIdResources.news_item_main_hide -> {
                onMoreOptionEvent(
                    TemplateSectionEventData(
                        templateSectionEvent = ArticleClickEvent.CardMoreMenuHidePublisher(articleData),
                        sectionItem = sectionItem,
                        pageType = pageType,
                        logInfo = uiLogInfo,
                    ),
                )
                HidePublisherDialog.newInstance(
                    publisherName = articleData.publisher,
                    publisherId = articleData.publisherId,
                    requester = "KEY_NEWS_HIDE_PUBLISHER",
                    location = pageType.toLocation(),
                ).showNow(
                    fragmentManager,
                    "TAG_NEWS_HIDE_PUBLISHER"
                )
            }

            ViewIdResources.news_item_sub_more_stories -> {
                onMoreOptionEvent(
                    TemplateSectionEventData(
                        templateSectionEvent = ArticleClickEvent.CardMoreMenuMorePublisher(articleData),
                        sectionItem = sectionItem,
                        pageType = pageType,
                        logInfo = uiLogInfo,
                    ),
                )
            }
        }
        // Returning true marks every click as handled, including ids that matched no branch.
        return true
    }
}
