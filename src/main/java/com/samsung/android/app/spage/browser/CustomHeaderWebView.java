/*
 * Browser screen that can attach extra HTTP headers to requests for the page url. The headers
 * arrive in the launching Intent as a JSON object of string pairs. setupContent runs the default
 * content setup first, then parses the headers with Gson and hands them to the web controller's
 * header provider. Closing reports a false header result plus the closed flag.
 */
package com.samsung.android.app.spage.browser;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;

import com.google.gson.Gson;

import com.samsung.android.app.spage.R;

import java.lang.reflect.Type;
import java.util.Map;

public class CustomHeaderWebView extends BaseBrowserActivity {

    @Override
    protected void configureMenu(Menu menu) {
        menu.findItem(R.id.inapp_menu_open_in_browser).setVisible(false);
        menu.findItem(R.id.inapp_menu_copy_link).setVisible(false);
    }

    @Override
    protected void closeWithResult() {
        setCloseResult(false);
    }

    @Override
    protected void setupContent() {
        setupDefaultContent();

        if (getIntent() == null) {
            return;
        }

        String customHeadersJson = getIntent().getStringExtra("extra_json_headers_key");
        // A missing or empty extra leaves the default setup as it is, and no headers are
        // registered.
        if (TextUtils.isEmpty(customHeadersJson)) {
            return;
        }

        Gson jsonSerializer = new Gson();
        // The type token gives Gson the generic Map<String, String> type, which a plain class
        // literal cannot express.
        Type mapType = new HeadersTypeToken(this).getType();
        Map<String, String> customHeaders = jsonSerializer.fromJson(customHeadersJson, mapType);
        // An empty JSON object such as {} gives nothing to register, so the header provider is
        // left untouched.
        if (customHeaders.size() == 0) {
            return;
        }

        webController.getNetworkConfig().getHeaderProvider().setHeaders(url, customHeaders);
    }

    @Override
    public void setCloseResult(Boolean customHeaderBool) {
        Intent data = new Intent();
        if (null != customHeaderBool) {
            data.putExtra("customHeaderResult", customHeaderBool);
        }
        data.putExtra("inAppBrowserClosedResult", true);
        setResult(RESULT_OK, data);
    }
}
