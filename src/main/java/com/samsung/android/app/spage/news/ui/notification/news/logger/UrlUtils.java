package com.samsung.android.app.spage.news.ui.notification.news.logger;

import kotlin.text.StringsKt;

/**
 * URL validation utilities for the notification module.
 */
public abstract class UrlUtils {

    /**
     * Returns {@code true} when {@code url} is an HTTP/HTTPS URL.
     *
     * <p>The check is case-sensitive: only lowercase {@code http://} and {@code https://} prefixes
     * are accepted.
     */
    public static boolean isUrl(String url) {
        // Delegates straight to isHttpUrl, so the two methods always give the same answer for the
        // same input.
        return isHttpUrl(url);
    }

    /**
     * Returns {@code true} when {@code url} begins with {@code https://} or {@code http://}.
     */
    public static boolean isHttpUrl(String url) {
        return StringsKt.startsWith(url, "https://", false) || StringsKt.startsWith(url, "http://", false);
    }
}
