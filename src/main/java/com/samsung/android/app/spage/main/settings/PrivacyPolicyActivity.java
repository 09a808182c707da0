/*
 * Shows the privacy policy in a WebView, loading a page chosen by the device's country code and
 * language. If the main page fails to load, through a network error or an HTTP error status, the
 * client switches to the global default page. It compares the current URL against that page so
 * that a failing fallback does not keep reloading itself.
 */
package com.samsung.android.app.spage.main.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.util.AppLog;
import com.samsung.android.app.spage.util.RegionUtils;

import java.util.Locale;

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_layout);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        WebView webView = (WebView) findViewById(R.id.privacy_policy_web_view);
        // Colour 0 is fully transparent, so the layout's background shows through the page.
        webView.setBackgroundColor(0);
        // On a load error of the main page, fall back to the global default policy page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for subresources such as images are only logged, because the fallback
                // acts on the main frame alone.
                AppLog.error("PrivacyPolicyActivity", "onReceivedError", error.toString());
                if (request.isForMainFrame() && !"http://static.legal-docs.example/contents/legal/global/default/globalpp.html".equals(view.getUrl())) {
                    view.loadUrl("http://static.legal-docs.example/contents/legal/global/default/globalpp.html");
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                AppLog.error("PrivacyPolicyActivity", "onReceivedHttpError", errorResponse.toString());
                // Same fallback for HTTP status errors of the main page, guarded the same way against
                // looping on the fallback page.
                if (request.isForMainFrame() && !"http://static.legal-docs.example/contents/legal/global/default/globalpp.html".equals(view.getUrl())) {
                    view.loadUrl("http://static.legal-docs.example/contents/legal/global/default/globalpp.html");
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
        // The country code is lowercased and the language comes from the default locale, so
        // country US with language en gives the path segments us/en before globalpp.html.
        webView.loadUrl(String.format("http://static.legal-docs.example/contents/legal/%1$s/%2$s/globalpp.html", RegionUtils.getCountryCode().toLowerCase(Locale.getDefault()), Locale.getDefault().getLanguage()));
    }
}
