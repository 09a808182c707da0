/*
 * Shows or hides the news feed area whenever observed feed URL data changes, and fills in its
 * icon. An empty feed URL hides the feed container and shows the spacer margin instead. Otherwise
 * the container shows, and the icon loads from the server URL through ImageLoader with a
 * cross-fade, or falls back to the fragment's default icon resource when there is no icon URL.
 * Every change ends with onDataRefresh, whichever branch ran.
 */
package com.samsung.android.app.spage.ui.news

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.samsung.android.app.spage.datasource.api.news.NewsFeedUrlData
import com.samsung.android.app.spage.ui.common.ImageLoader
import com.samsung.android.app.spage.ui.common.image.ImageLoadListener

class FeedIconObserver<T>(private val imageView: ImageView, private val fragment: NewsFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // The observed value must be NewsFeedUrlData; anything else throws ClassCastException.
        val feedUrlData = t as NewsFeedUrlData

        val feedContainer: RelativeLayout = fragment.dataBinding.newsFeedLayout
        // The two views toggle in opposite directions, so exactly one of the container and the
        // margin is visible.
        if (feedUrlData.url.isEmpty()) {
            feedContainer.visibility = View.GONE
            fragment.dataBinding.newsNoFeedMargin.visibility = View.VISIBLE
        } else {
            feedContainer.visibility = View.VISIBLE
            fragment.dataBinding.newsNoFeedMargin.visibility = View.GONE

            // A null icon URL and an empty one both take the default-icon branch.
            if (!feedUrlData.feedIconUrl.isNullOrEmpty()) {
                val activity: FragmentActivity? = fragment.activity
                if (activity == null) {
                    throw NullPointerException()
                }
                ImageLoader.with(activity).`as`(Drawable::class.java).transition(DrawableTransitionOptions.withCrossFade()).listener(ImageLoadListener()).load(Uri.parse(feedUrlData.feedIconUrl)).into(imageView)
                fragment.appLogger().d("FEEDURL : from server")
            } else {
                val imgResId = fragment.defaultFeedIcon.resId
                // If the default icon has no resource id, the image view keeps whatever it showed
                // before.
                imgResId?.let { imageView.setImageResource(it) }
                fragment.appLogger().d("FEEDURL : from client")
            }
        }
        fragment.onDataRefresh()
    }
}
