/*
 * Shows the privacy policy page for the device's country in a WebView, with a fallback chain.
 * onCreate builds a primary address from the country code and the default locale's three-letter
 * language, and a fallback for the same country using "default". It then starts loading the
 * primary page. The WebViewClient's two error callbacks compare the WebView's current address with
 * those two addresses to pick the next page, ending at the global default page.
 */
package com.samsung.android.app.spage.main.settings.legal;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.locale.CountryCodeUtil;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

import java.util.Locale;

public class PrivacyPolicyActivity extends SettingsBaseActivity {
    private static final String TAG = "PrivacyPolicyActivity";

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.privacy_policy_layout);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        WebView webView = (WebView) findViewById(R.id.privacy_policy_web_view);
        webView.setBackgroundColor(0);
        String countryCode = CountryCodeUtil.getCountryCode(getApplicationContext());
        String secondUrl = "https://content.example/contents/legal/global/default/globalpp.html";
        // Primary choice: an empty country code goes straight to the global page, and "kr" in any
        // case goes to a fixed Korean page. Any other code goes to a country/language page, e.g.
        // "US" with an English locale gives .../us/eng/globalpp.html.
        String firstUrl = TextUtils.isEmpty(countryCode) ? secondUrl : "kr".equalsIgnoreCase(countryCode) ? "https://content.example/contents/legal/kor/kor/globalpp.html" : String.format("https://content.example/contents/legal/%1$s/%2$s/globalpp.html", countryCode.toLowerCase(), Locale.getDefault().getISO3Language());
        // The fallback stays the global page for empty or "kr" codes, so those chains have at most
        // two distinct steps. "US" gives .../us/default/globalpp.html.
        if (!TextUtils.isEmpty(countryCode) && !"kr".equalsIgnoreCase(countryCode)) {
            secondUrl = String.format("https://content.example/contents/legal/%1$s/%2$s/globalpp.html", countryCode.toLowerCase(), "default");
        }
        Logger.debug(TAG, "firstUrl", firstUrl);
        final String primaryUrl = firstUrl;
        final String fallbackUrl = secondUrl;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(firstUrl);
        // On a failed load, step down to the fallback page and then to the global page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                String url = webView.getUrl();
                Logger.debug(PrivacyPolicyActivity.TAG, "onReceivedError", url);
                // Only main-frame failures count, so a broken image or script does not switch
                // pages. The global page is excluded so that a failing global page is not reloaded
                // again and again. The next step comes from comparing getUrl() with the captured
                // addresses: primary goes to fallback, fallback goes to global, and anything else
                // stays as it is.
                if (webResourceRequest.isForMainFrame() && !"https://content.example/contents/legal/global/default/globalpp.html".equals(url)) {
                    if (primaryUrl.equals(url)) {
                        webView.loadUrl(fallbackUrl);
                    } else if (fallbackUrl.equals(url)) {
                        webView.loadUrl("https://content.example/contents/legal/global/default/globalpp.html");
                    }
                }
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                String url = webView.getUrl();
                Logger.debug(PrivacyPolicyActivity.TAG, "onReceivedHttpError", url);
                // HTTP error statuses, such as a 404 for a country/language pair with no page,
                // follow the same chain as network errors.
                if (webResourceRequest.isForMainFrame() && !"https://content.example/contents/legal/global/default/globalpp.html".equals(url)) {
                    if (primaryUrl.equals(url)) {
                        webView.loadUrl(fallbackUrl);
                    } else if (fallbackUrl.equals(url)) {
                        webView.loadUrl("https://content.example/contents/legal/global/default/globalpp.html");
                    }
                }
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }
        });
    }
}
