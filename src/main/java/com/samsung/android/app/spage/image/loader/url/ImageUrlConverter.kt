package com.samsung.android.app.spage.image.loader.url

/**
 * Turns an image address of the content servers into one the app can load: an address without a
 * scheme ("//host/path") or over plain HTTP is loaded over HTTPS, as the app's network allows no
 * clear text.
 */
class ImageUrlConverter {
    fun convert(url: String): String =
        when {
            url.startsWith("//") -> "https:$url"
            url.startsWith("http://", ignoreCase = true) -> "https://" + url.substring("http://".length)
            else -> url
        }
}
