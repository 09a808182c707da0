package com.samsung.android.app.spage.enhanced_web;

import android.webkit.WebSettings;

/**
 * The settings a controlled web view gets before its first page loads.
 */
public final class WebSettingsConfig {
    private final boolean javaScriptEnabled;
    private final boolean domStorageEnabled;

    private WebSettingsConfig(boolean javaScriptEnabled, boolean domStorageEnabled) {
        this.javaScriptEnabled = javaScriptEnabled;
        this.domStorageEnabled = domStorageEnabled;
    }

    /**
     * Pages run their scripts and keep their DOM storage, as sign-in and sign-out pages need; the
     * device's files stay out of the pages' reach.
     */
    public static WebSettingsConfig defaultConfig() {
        return new WebSettingsConfig(true, true);
    }

    void apply(WebSettings settings) {
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setDomStorageEnabled(domStorageEnabled);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
    }
}
