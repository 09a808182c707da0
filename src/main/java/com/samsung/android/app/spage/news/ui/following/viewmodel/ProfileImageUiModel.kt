/*
 * Holds how a profile image should look and applies it to an ImageView. bind takes one of three
 * paths: a remote URL, a drawable resource, or a letter tile drawn from the title. Tint and
 * background are set to match the path taken. The list item models' state getters fill in the
 * fields before bind is called.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import android.widget.ImageView
import coil3.SingletonImageLoader
import coil3.load
import coil3.request.ImageRequest
import coil3.request.target
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.news.ui.common.image.ImageLoader
import com.samsung.android.app.spage.news.ui.common.image.LetterTileDrawable

class ProfileImageUiModel {
    var imageUrl: String? = null
    var contentDescription: String? = null
    var iconRes: Int? = null
    var tintColorRes: Int? = null
    var backgroundRes: Int? = null
    var backgroundColorRes: Int? = null
    var iconTintRes: Int? = null

    fun bind(iv: ImageView, title: String) {
        val url = imageUrl
        // An empty string counts as no URL, the same as null.
        if (!url.isNullOrEmpty()) {
            // Falls back to the letter tile when the remote image fails to load
            ImageLoader.loadImage(iv, url, title) {
                bindPlaceholder(iv, title)
            }
            applyTint(iv, tintColorRes)
            applyBackground(iv, backgroundRes)
        } else if (iconRes != null) {
            iv.load(iconRes)
            applyTint(iv, tintColorRes)
            applyBackground(iv, backgroundRes)
        } else {
            bindPlaceholder(iv, title)
        }
    }

    /**
     * Colours default to the not-followed pair when unset. The tile is enqueued through Coil's
     * shared loader as request data. Tint and background are then cleared so neither is drawn over
     * the tile.
     */
    fun bindPlaceholder(view: ImageView, title: String) {
        val bgColor = backgroundColorRes ?: ColorRes.following_profile_not_followed_bg_color
        val logoTintColor = iconTintRes ?: ColorRes.following_profile_not_followed_tint_color
        val drawable = LetterTileDrawable(view.resources, title, bgColor, logoTintColor)
        SingletonImageLoader.get(view.context).enqueue(
            ImageRequest.Builder(view.context)
                .data(drawable)
                .target(view)
                .build()
        )
        applyTint(view, null)
        applyBackground(view, null)
    }

    fun applyBackground(view: ImageView, resId: Int?) {
        // A null id clears the background, so no background from an earlier bind stays on the
        // view.
        resId?.let(view::setBackgroundResource) ?: run { view.background = null }
    }

    fun applyTint(view: ImageView, colorRes: Int?) {
        colorRes?.let { res ->
            view.setColorFilter(view.context.getColor(res))
        } ?: view.clearColorFilter()
    }
}
