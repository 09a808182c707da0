package com.samsung.android.app.spage.news.ui.following.impression

/**
 * A no-argument impression callback, together with the key that identifies it.
 */
interface ImpressionData {
    val onImpression: () -> Unit
    val impressionKey: String
}
