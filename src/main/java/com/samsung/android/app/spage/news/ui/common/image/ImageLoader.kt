/*
 * Loads a remote avatar into an ImageView as a circle-cropped, crossfaded image through Coil's
 * singleton loader, and falls back to a letter tile when there is no URL or the request fails. A
 * failed URL is recorded in LoadedImageCache by the request listener. Later calls with that URL
 * skip the network and go straight to onFailure. Callers can replace the fallback or add a success
 * hook through the optional lambdas.
 */
package com.samsung.android.app.spage.news.ui.common.image

import android.widget.ImageView
import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.crossfade
import coil3.request.target
import coil3.request.transformations
import coil3.transform.CircleCropTransformation
import com.samsung.android.app.spage.ColorRes

object ImageLoader {

    fun loadImage(
        imageView: ImageView,
        url: String?,
        name: String,
        onSuccess: (() -> Unit)? = null,
        onFailure: () -> Unit = { showLetterTileFallback(imageView, name) },
    ) {
        // A null URL, or one whose earlier request reported an error, never reaches Coil. By
        // default onFailure draws the letter tile for name.
        if (url == null || LoadedImageCache.isLoaded(url)) {
            onFailure()
            return
        }

        val imageRequest = ImageRequest.Builder(imageView.context)
            .data(url)
            .target(imageView)
            .crossfade(true)
            .transformations(CircleCropTransformation())
            .listener(ImageRequestListener(url, onFailure, onSuccess))
            .build()

        SingletonImageLoader.get(imageView.context).enqueue(imageRequest)
    }

    /**
     * The tile is enqueued as a Coil request targeting the view rather than set directly, so it
     * goes through the same loader as the URL requests.
     */
    fun showLetterTileFallback(view: ImageView, name: String) {
        LetterTileDrawable(
            view.resources,
            name,
            ColorRes.following_profile_not_followed_bg_color,
            ColorRes.following_profile_not_followed_tint_color,
        ).run {
            val request = ImageRequest.Builder(view.context)
                .data(this)
                .target(view)
                .build()
            SingletonImageLoader.get(view.context).enqueue(request)
        }
    }

    private class ImageRequestListener(
        private val url: String,
        private val onFailure: () -> Unit,
        private val onSuccess: (() -> Unit)?,
    ) : ImageRequest.Listener {
        /**
         * Recording the URL here, before the callback, is what makes the next loadImage call for
         * it take the early fallback path.
         */
        override fun onError(request: ImageRequest, result: ErrorResult) {
            LoadedImageCache.markLoaded(url)
            onFailure()
        }

        /**
         * Successful URLs are not recorded, so every later call with them issues a new request.
         */
        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
            onSuccess?.invoke()
        }
    }
}
