/*
 * Builds one row of the news list widget from a NewsWidgetNewsItem, all in init. It sets the
 * title, label, thumbnail, logo or publisher text, theme colors, divider height and the tap
 * intent. The tap uses a fill-in intent, so it works through the list's click template and has no
 * pending intent of its own.
 */
package com.samsung.android.app.spage.news.ui.widget.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.view.setRemoteBackgroundResource
import com.samsung.android.app.spage.common.ktx.view.setRemoteColorFilter
import com.samsung.android.app.spage.news.common.context.isDarkTheme
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.widget.common.WidgetUtils

class NewsWidgetListItemRemoteView(context: Context, item: NewsWidgetNewsItem) :
    RemoteViews(context.packageName, LayoutResources.news_widget_list_item_layout) {

    init {
        setTextViewText(ViewIdResources.news_widget_list_item_title_text, item.title)
        setTextViewText(ViewIdResources.news_widget_list_item_time_text, item.label)
        setImageViewBitmap(ViewIdResources.news_widget_list_item_photo_image, item.thumbnail)

        // The description joins title, publisher and label, so it matches the visible texts and
        // adds the publisher.
        setContentDescription(ViewIdResources.news_widget_list_item_container, item.title + ", " + item.publisher + ", " + item.label)

        // With no logo bitmap the publisher name stands in as text; the two views are toggled
        // together so only one shows.
        if (item.logo == null) {
            setViewVisibility(ViewIdResources.news_widget_list_item_logo_image, View.GONE)
            setViewVisibility(ViewIdResources.news_widget_list_item_logo_text, View.VISIBLE)
            setTextViewText(ViewIdResources.news_widget_list_item_logo_text, item.publisher)
            setTextColor(
                ViewIdResources.news_widget_list_item_logo_text,
                context.getColor(ColorRes.news_widget_list_item_logo_text_color)
            )
        } else {
            setViewVisibility(ViewIdResources.news_widget_list_item_logo_image, View.VISIBLE)
            setViewVisibility(ViewIdResources.news_widget_list_item_logo_text, View.GONE)
            setImageViewBitmap(ViewIdResources.news_widget_list_item_logo_image, item.logo)
        }

        setTextColor(ViewIdResources.news_widget_list_item_title_text, context.getColor(ColorRes.news_widget_list_item_title_color))
        setTextColor(ViewIdResources.news_widget_list_item_time_text, context.getColor(ColorRes.news_widget_list_item_time_color))
        // The background drawable follows the context's dark theme when the row is built, so a
        // later theme change needs the row rebuilt.
        setRemoteBackgroundResource(
            ViewIdResources.news_widget_list_item_container,
            if (context.isDarkTheme) DrawableResources.news_widget_list_item_bg_night else DrawableResources.news_widget_list_item_bg_light
        )
        // The tint is applied to the logo image even when that view is hidden.
        setRemoteColorFilter(
            ViewIdResources.news_widget_list_item_logo_image,
            context.getColor(ColorRes.news_widget_list_item_logo_tint_color)
        )

        // setViewLayoutHeightDimen exists only from Build.VERSION_CODES.S (API 31); on older
        // releases the divider keeps the height from the layout file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Bookmarked items get the footer height instead of the divider height.
            if (item.bookmarked) {
                setViewLayoutHeightDimen(
                    ViewIdResources.news_widget_list_item_divider,
                    DimenResourceIds.news_widget_list_item_footer
                )
            } else {
                setViewLayoutHeightDimen(
                    ViewIdResources.news_widget_list_item_divider,
                    DimenResourceIds.news_widget_list_item_divider
                )
            }
        }

        // The click extras always tag the tap with the list cover launch source and the "4x4"
        // detail string.
        val fillIn = Intent()
        WidgetUtils.putNewsClickExtras(
            fillIn,
            item,
            DeeplinkSource.NewsWidgetListCover.value,
            true,
            "4x4"
        )
        setOnClickFillInIntent(ViewIdResources.news_widget_list_item_container, fillIn)
    }
}
