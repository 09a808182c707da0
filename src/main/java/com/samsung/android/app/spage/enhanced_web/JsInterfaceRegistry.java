package com.samsung.android.app.spage.enhanced_web;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The objects that a controlled web view's page scripts reach, each under its global name.
 */
public class JsInterfaceRegistry {
    private final WebView webView;
    private final List<String> names = new ArrayList<>();

    JsInterfaceRegistry(WebView webView) {
        this.webView = webView;
    }

    /**
     * Page scripts reach the object as window.name from the next page loaded on.
     */
    public void register(String name, Object jsInterface) {
        webView.addJavascriptInterface(jsInterface, name);
        names.add(name);
    }

    void clear() {
        for (String name : names) {
            webView.removeJavascriptInterface(name);
        }
        names.clear();
    }
}
