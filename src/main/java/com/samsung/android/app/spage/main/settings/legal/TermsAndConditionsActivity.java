/*
 * Shows the terms and conditions page for the device's country in a WebView and falls back step by
 * step when a page fails. onCreate derives a primary address from the country code and the default
 * locale's three-letter language, plus a fallback for the same country using "default". It loads
 * the primary, then installs a WebViewClient whose error callbacks move from primary to fallback
 * to the global default page. Download links on the page are handed to another app through a VIEW
 * intent.
 */
package com.samsung.android.app.spage.main.settings.legal;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.common.locale.CountryCodeUtil;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

import java.util.Locale;

public class TermsAndConditionsActivity extends SettingsBaseActivity {
    private static final String TAG = "TermsAndConditionsActivity";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.terms_and_conditions_layout);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        WebView webView = (WebView) findViewById(R.id.terms_and_conditions_web_view);
        webView.setBackgroundColor(0);
        String countryCode = CountryCodeUtil.getCountryCode(getApplicationContext());
        String secondUrl = "http://content.example/contents/legal/global/default/general.html";
        // No country gets a special page here. For example, "DE" with a German locale gives
        // .../de/deu/general.html, and an empty code uses the global page for both steps.
        String firstUrl = !TextUtils.isEmpty(countryCode) ? String.format("http://content.example/contents/legal/%1$s/%2$s/general.html", new Object[]{countryCode.toLowerCase(), Locale.getDefault().getISO3Language()}) : secondUrl;
        if (!TextUtils.isEmpty(countryCode)) {
            secondUrl = String.format("http://content.example/contents/legal/%1$s/%2$s/general.html", new Object[]{countryCode.toLowerCase(), "default"});
        }
        Logger.debug(TAG, "firstUrl", firstUrl);
        final String primaryUrl = firstUrl;
        final String fallbackUrl = secondUrl;
        webView.loadUrl(firstUrl);
        // On a failed load, step down to the fallback page and then to the global page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                String url = webView.getUrl();
                Logger.debug(TermsAndConditionsActivity.TAG, "onReceivedError", url);
                // Main-frame failures only. The global page is the end of the chain and is never
                // reloaded from here. If the current address equals the primary, the fallback is
                // loaded; if it equals the fallback, the global page is loaded; otherwise nothing
                // changes.
                if (webResourceRequest.isForMainFrame() && !"http://content.example/contents/legal/global/default/general.html".equals(url)) {
                    if (primaryUrl.equals(url)) {
                        webView.loadUrl(fallbackUrl);
                    } else if (fallbackUrl.equals(url)) {
                        webView.loadUrl("http://content.example/contents/legal/global/default/general.html");
                    }
                }
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                String url = webView.getUrl();
                Logger.debug(TermsAndConditionsActivity.TAG, "onReceivedHttpError", url);
                // HTTP error statuses such as a 404 follow the same chain as the network errors
                // above.
                if (webResourceRequest.isForMainFrame() && !"http://content.example/contents/legal/global/default/general.html".equals(url)) {
                    if (primaryUrl.equals(url)) {
                        webView.loadUrl(fallbackUrl);
                    } else if (fallbackUrl.equals(url)) {
                        webView.loadUrl("http://content.example/contents/legal/global/default/general.html");
                    }
                }
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }
        });
        webView.setDownloadListener(this::openDownloadLink);
    }

    // Opens a download link from the page in an external viewer.
    private void openDownloadLink(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength) {
        // The link is passed as a VIEW intent rather than being downloaded in place, so the system
        // picks an app that handles the address, and startActivitySafely launches it.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        IntentLauncher.startActivitySafely(this, intent);
    }
}
