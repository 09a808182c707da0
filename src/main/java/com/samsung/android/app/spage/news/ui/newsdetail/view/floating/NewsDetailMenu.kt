/*
 * Builds, shows and handles the overflow popup menu of the news detail screen. showMenu creates a
 * new popup on each call, sets its titles and item visibility from the view model's current
 * publisher flags, shows it, and then logs the "more" tap. Clicks go to handleMenuItem. Most items
 * only send a NewsDetailEvent to the view model. Share and copy-link first refresh the share link
 * through NewsDetailShareLinkBuilder. Unfollow calls the view model directly and reports to three
 * analytics sinks.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating

import android.content.Context
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuCompat
import com.samsung.android.app.spage.MenuResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsFollowSource
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.FollowAction
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEvent
import com.samsung.android.app.spage.news.ui.newsdetail.view.NewsDetailShareLinkBuilder
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class NewsDetailMenu(
    private val context: Context,
    private val viewModel: NewsDetailViewModel
) : KoinComponent {
    /**
     * Created on the first share or copy-link click and reused for every later click.
     */
    private val actionHandler by lazy { NewsDetailShareLinkBuilder(viewModel) }
    /**
     * Resolved through Koin, because the class is a KoinComponent.
     */
    private val developerRepository: DeveloperRepository by inject()

    fun showMenu(anchor: View?) {
        // A null anchor returns early, so no popup is shown and no analytics are logged.
        anchor ?: return
        val popup = createPopupMenu(anchor)
        // Visibility is applied before show, so the flags are read once per opening and hidden
        // items never flash on screen.
        updateMenuVisibility(popup)
        popup.show()

        SaLogger.logEvent(AnalyticsScreen3.NEWS_DETAIL, SaEvent.NEWS_DETAIL_MORE)
        // COUNT carries the view model's toolbarVisibleCount as it is when the menu opens.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8308_L2_TOOL_BAR_CLICK,
            AnalyticsItem(SaParamKey.TYPE, "more"),
            AnalyticsItem(SaParamKey.COUNT, viewModel.toolbarVisibleCount)
        )
    }

    private fun createPopupMenu(anchor: View): PopupMenu {
        // Gravity.END aligns the popup with the end edge of the anchor.
        val popup = PopupMenu(context, anchor, Gravity.END)
        popup.inflate(MenuResources.menu_news_detail)
        // Turns on dividers between the item groups defined in the menu resource.
        MenuCompat.setGroupDividerEnabled(popup.menu, true)
        setMenuTitles(popup)
        // handleMenuItem returns true for every id it knows, which marks the click as consumed.
        popup.setOnMenuItemClickListener { item -> handleMenuItem(item) }
        return popup
    }

    private fun handleMenuItem(item: MenuItem): Boolean {
        // Any item id not matched below throws, so a new item in the menu resource needs its own
        // branch here.
        when (item.itemId) {
            // Share and copy-link both update the share link before they send their event.
            ViewIdResources.news_detail_menu_share -> {
                actionHandler.updateShareLink()
                viewModel.sendEvent(NewsDetailEvent.Share)
            }

            ViewIdResources.news_detail_menu_copy_link -> {
                actionHandler.updateShareLink()
                viewModel.sendEvent(NewsDetailEvent.CopyLink)
            }

            // Unfollow calls the view model directly instead of sending an event, then reports to
            // three analytics sinks.
            ViewIdResources.news_detail_menu_unfollow -> {
                viewModel.unfollowPublisher()
                SaLogger.logEvent(
                    AnalyticsScreen3.NEWS_DETAIL,
                    SaEvent.NEWS_DETAIL_FOLLOW,
                    AnalyticsItem(
                        AnalyticsFollowSource.L2_MORE_FOLLOW,
                        FollowAction.UNFOLLOW.value
                    ),
                )
                // A null publisher id or name is reported as an empty string and is not skipped.
                NewsEventLogger.logPublisherUnfollow(
                    location = AnalyticsScreen4.L2,
                    publisherId = viewModel.publisherId.orEmpty()
                )
                BrazeEventTracker.trackUnfollowSource(
                    viewModel.publisherId.orEmpty(),
                    viewModel.publisherName.orEmpty()
                )
            }

            ViewIdResources.news_detail_menu_hide_publisher -> {
                viewModel.sendEvent(NewsDetailEvent.HidePublisher)
                SaLogger.logEvent(AnalyticsScreen3.NEWS_DETAIL, SaEvent.NEWS_DETAIL_HIDE)
            }

            ViewIdResources.news_detail_menu_open_in_browser -> {
                viewModel.sendEvent(NewsDetailEvent.OpenInBrowser)
            }

            else -> throw IllegalStateException("unknown menu id : ${item.itemId}")
        }

        return true
    }

    private fun setMenuTitles(popup: PopupMenu) {
        val menu = popup.menu
        // A null publisherName puts an empty string into both formatted titles.
        menu.findItem(ViewIdResources.news_detail_menu_unfollow)
            .setTitle(context.getString(SpageStringIds.news_unfollow_something, viewModel.publisherName.orEmpty()))
        menu.findItem(ViewIdResources.news_detail_menu_hide_publisher)
            .setTitle(context.getString(SpageStringIds.news_hide_publisher, viewModel.publisherName.orEmpty()))
    }

    private fun updateMenuVisibility(popup: PopupMenu) {
        val menu = popup.menu
        // isFollowedPublisher is nullable, and only an explicit true counts, so null hides the
        // unfollow item.
        menu.findItem(ViewIdResources.news_detail_menu_unfollow)
            .setVisible(isFollowEnabled() && viewModel.isFollowedPublisher == true)
        menu.findItem(ViewIdResources.news_detail_menu_hide_publisher)
            .setVisible(canHidePublisher())
        // Open-in-browser shows only when the developer repository's isBannerTestEnabled returns
        // true.
        menu.findItem(ViewIdResources.news_detail_menu_open_in_browser)
            .setVisible(developerRepository.isBannerTestEnabled())
    }

    /**
     * A null isFollowablePublisher is treated as false.
     */
    private fun isFollowEnabled(): Boolean = viewModel.isFollowablePublisher == true

    // When opened from the Weather app, hiding also requires follow support.
    private fun canHidePublisher(): Boolean = when {
        // Example: with isEnabledPublisher true and isFollowablePublisher null, a Weather-app
        // source hides the item, while any other source shows it.
        viewModel.from == DeeplinkSource.WeatherApp.value -> {
            isFollowEnabled() && viewModel.isEnabledPublisher == true
        }

        else -> {
            viewModel.isEnabledPublisher == true
        }
    }
}
