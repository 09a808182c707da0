package com.samsung.android.app.spage.news.ui.common.image

// Holds the URLs whose image request failed, so later loads go straight to the fallback.
object LoadedImageCache {
    private val loadedUrls = LinkedHashSet<String>()

    fun isLoaded(url: String): Boolean = loadedUrls.contains(url)

    fun markLoaded(url: String) {
        loadedUrls.add(url)
    }
}
