package com.samsung.android.app.spage.enhanced_web;

/**
 * Told by EnhancedWebViewClient how the web view's main page loads: when it starts, when it has
 * finished and when it fails.
 */
public interface WebLoadListener {
    void onPageStarted(String url);

    void onPageFinished(String url);

    /**
     * The main page could not be loaded; errors of a page's parts (images, scripts) are not told.
     */
    void onLoadError(String url, String description);
}
