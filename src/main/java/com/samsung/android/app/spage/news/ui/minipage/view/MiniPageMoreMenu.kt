/*
 * Builds an overflow popup for a mini page and routes each item's click to the view model and to
 * analytics. At construction it reads the view model's current property once. From its type and
 * name it derives the follow, unfollow and hide labels, then adds a follow-or-unfollow item and,
 * for publisher and category pages, a hide item. After show is called, each item's listener logs
 * events, asks the view model to change follow state or emit a hide event, and returns true.
 */
package com.samsung.android.app.spage.news.ui.minipage.view

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.ui.minipage.view.logging.MiniPageEventLogger
import com.samsung.android.app.spage.news.ui.minipage.viewmodel.MiniPageViewModel

/**
 * Overflow popup menu of a mini page with follow/unfollow and hide items.
 */
class MiniPageMoreMenu(
    val viewModel: MiniPageViewModel,
    view: View,
    followed: Boolean
) {
    /**
     * Used here only to supply the tag and prefix for the error log in createMenuLabels.
     */
    private val logger = DebugLog().apply { tag = "MiniPageMoreMenu" }

    /**
     * Declared before the init block because that block adds items to this popup's menu, and
     * Kotlin runs initializers in order.
     */
    private val popupMenu: PopupMenu = createPopupMenu(view.context, view)
    /**
     * The property state is read once, so later changes to it do not update these labels.
     */
    private val menuLabels: MenuLabels = createMenuLabels(view.context, viewModel.propertyState.value)
    /**
     * A followed page shows the unfollow label and any other page shows the follow label; for
     * example, followed = true on a category picks the unfollow string.
     */
    private val primaryLabel = if (followed) {
        menuLabels.unfollow
    } else {
        menuLabels.follow
    }

    init {
        // Follow/unfollow item, except for publishers that are not followed.
        // Publisher and category pages also get a hide item.
        if (viewModel.propertyState.value.type != MiniPageType.PUBLISHER || followed) {
            // The listener captures this same followed flag and property snapshot, so a click acts
            // on the state seen when the menu was built.
            popupMenu.menu.addMenuItem(primaryLabel, followed, viewModel.propertyState.value)
        }

        when (viewModel.propertyState.value.type) {
            // The hide item's listener sends a hide-publisher event to the view model.
            MiniPageType.PUBLISHER -> popupMenu.menu.add(menuLabels.hide)
                .setOnMenuItemClickListener { handleHidePublisher(this, it) }

            MiniPageType.CATEGORY -> popupMenu.menu.add(menuLabels.hide)
                .setOnMenuItemClickListener { handleHideCategory(this, it) }

            // These types get no hide item, but the condition above still gives them the follow
            // item.
            MiniPageType.LOCAL, MiniPageType.FOR_YOU, MiniPageType.TOP_STORIES, MiniPageType.TRENDING_TOPICS -> { /*no-op*/
            }
        }
    }

    private fun Menu.addMenuItem(
        label: String,
        followed: Boolean,
        property: MiniPageProperty
    ) {
        // this@MiniPageMoreMenu is needed because, inside the extension, this is the Menu.
        add(label).setOnMenuItemClickListener { item ->
            handleMenuItemClick(followed, property, this@MiniPageMoreMenu, item)
        }
    }

    /**
     * Returns a [PopupMenu] instance anchored to [view], expanded toward [Gravity.END].
     */
    private fun createPopupMenu(context: Context, view: View): PopupMenu {
        return PopupMenu(context, view, Gravity.END)
    }

    /**
    * Returns the follow, unfollow and hide labels for the mini page type.
    * Types without such actions get empty labels.
    */
    private fun createMenuLabels(
        context: Context,
        property: MiniPageProperty
    ): MenuLabels =
        when (property.type) {
            // Publisher labels differ from category and local labels only in the hide string
            // resource; each string takes the property name as its format argument.
            MiniPageType.PUBLISHER -> {
                val follow = context.getString(R.string.news_follow_something, property.propertyName)
                val unfollow = context.getString(
                    R.string.news_unfollow_something,
                    property.propertyName
                )
                val hide = context.getString(R.string.news_hide_publisher, property.propertyName)
                MenuLabels(follow, unfollow, hide)
            }
            MiniPageType.CATEGORY,
            MiniPageType.LOCAL -> {
                val follow = context.getString(R.string.news_follow_something, property.propertyName)
                val unfollow = context.getString(
                    R.string.news_unfollow_something,
                    property.propertyName
                )
                val hide = context.getString(R.string.news_hide_category, property.propertyName)
                MenuLabels(follow, unfollow, hide)
            }
            MiniPageType.FOR_YOU,
            MiniPageType.TOP_STORIES,
            MiniPageType.TRENDING_TOPICS -> {
                // An error is logged and empty labels are returned instead of throwing, so
                // construction continues for these types.
                Log.e(logger.tag, logger.prefix + LogUtils.format("invalid mini page type : ${property.type}", 0))
                MenuLabels("", "", "")
            }
        }

    /**
     * Items are already in place from the init block, so the popup can be shown straight away.
     */
    fun show() = popupMenu.show()

    /** Handles a click on the follow/unfollow item. */
    private fun handleMenuItemClick(
        followed: Boolean,
        property: MiniPageProperty,
        moreMenu: MiniPageMoreMenu,
        item: MenuItem
    ): Boolean {
        // followed is the state captured at build time, so on a page that was not followed this
        // click becomes a follow request.
        if (!followed) {
            when (property.type) {
                MiniPageType.PUBLISHER,
                MiniPageType.FOR_YOU,
                MiniPageType.TOP_STORIES,
                MiniPageType.TRENDING_TOPICS -> { /*no-op*/ }
                // A category follow logs to NewsEventLogger and Braze, then calls
                // checkCategoryFollow.
                MiniPageType.CATEGORY -> {
                    NewsEventLogger.logCategoryFollow(
                        AnalyticsScreen4.MINI_PAGE,
                        property.propertyId
                    )
                    BrazeEventTracker.trackFollowTopic(property.propertyId, property.propertyName)
                    moreMenu.viewModel.checkCategoryFollow()
                }
                // A local follow records only the Braze location event before calling
                // checkLocalRegionIncrease.
                MiniPageType.LOCAL -> {
                    BrazeEventTracker.trackFollowLocation(property.propertyId, property.propertyName)
                    moreMenu.viewModel.checkLocalRegionIncrease()
                }
            }
        } else {
            // Each followable type logs its own unfollow events, then calls the matching unfollow
            // method on the view model.
            when (property.type) {
                MiniPageType.PUBLISHER -> {
                    NewsEventLogger.logPublisherUnfollow(
                        AnalyticsScreen4.MINI_PAGE,
                        property.propertyId
                    )
                    BrazeEventTracker.trackUnfollowSource(property.propertyId, property.propertyName)
                    moreMenu.viewModel.unfollowPublisher()
                }
                 MiniPageType.CATEGORY -> {
                    NewsEventLogger.logCategoryUnfollow(
                        AnalyticsScreen4.MINI_PAGE,
                        property.propertyId
                    )
                    BrazeEventTracker.trackUnfollowTopic(property.propertyId, property.propertyName)
                    moreMenu.viewModel.unfollowCategory()
                 }
                // As with following, a local unfollow has no NewsEventLogger call.
                MiniPageType.LOCAL -> {
                    BrazeEventTracker.trackUnfollowLocation(property.propertyId, property.propertyName)
                    moreMenu.viewModel.unfollowLocalRegion()
                }
                MiniPageType.FOR_YOU,
                MiniPageType.TOP_STORIES,
                 MiniPageType.TRENDING_TOPICS -> { /*no-op*/ }
            }
        }
        // The type is read at click time, and the logged state is the inverse of followed, so
        // followed = false logs true; this runs for every type, including the no-op branches.
        MiniPageEventLogger.logFollowToggle(moreMenu.viewModel.propertyState.value.type, !followed)
        // Returning true marks the click as consumed.
        return true
    }

    /** Handles a click on the hide publisher item. */
    private fun handleHidePublisher(
        moreMenu: MiniPageMoreMenu,
        item: MenuItem
    ): Boolean {
        // The view model carries out the hide through this section event; the logging follows it.
        moreMenu.viewModel.onSectionEvent(MiniPageViewEvent.OnHidePublisherEvent)
        // The property is read at click time, not taken from the one captured at construction.
        MiniPageEventLogger.logHideEvent(moreMenu.viewModel.propertyState.value)
        return true
    }

    /** Handles a click on the hide category item. */
    private fun handleHideCategory(
        moreMenu: MiniPageMoreMenu,
        item: MenuItem
    ): Boolean {
        moreMenu.viewModel.onSectionEvent(MiniPageViewEvent.OnHideCategoryEvent)
        MiniPageEventLogger.logHideEvent(moreMenu.viewModel.propertyState.value)
        return true
    }
}

/** The follow, unfollow and hide item labels of one mini page. */
private class MenuLabels(val follow: String, val unfollow: String, val hide: String)
