package com.samsung.android.app.spage.browser;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson's type of CustomHeaderWebView's header extra: header names to values.
 */
class HeadersTypeToken extends TypeToken<Map<String, String>> {
    /**
     * The screen is the one whose extra is read; the type doesn't depend on it.
     */
    HeadersTypeToken(CustomHeaderWebView owner) {
    }
}
