/*
 * Displays a privacy policy web page in a WebView, with the page language taken from the device
 * locale, or shows only an error text when there is no network connection. The WebView is kept in
 * a field so onDestroy can release it.
 */
package com.samsung.android.mas.internal.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.mas.R;
import com.samsung.android.mas.utils.ConnectivityInfo;
import com.samsung.android.mas.internal.utils.DebugLogger;

import java.util.Locale;

public class PrivacyPolicyPage extends Activity {
    /**
     * Assigned before the connectivity check, so it is set in onDestroy even when loading is
     * skipped.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy_page);

        WebView webviewPrivacyPolicy = findViewById(R.id.privacy_policy_view);
        TextView errorTextView = findViewById(R.id.error_text_view);
        ProgressBar progressBarPrivacyPolicy = findViewById(R.id.policy_page_loading_view);
        webView = webviewPrivacyPolicy;

        errorTextView.setVisibility(View.GONE);
        ConnectivityInfo adPlaybackHelper = new ConnectivityInfo(this);

        // When offline, show only the error text and return without attaching clients or loading.
        if (!adPlaybackHelper.isConnected()) {
            errorTextView.setVisibility(View.VISIBLE);
            webviewPrivacyPolicy.setVisibility(View.GONE);
            progressBarPrivacyPolicy.setVisibility(View.GONE);
            return;
        }

        Locale currentLocale = getResources().getConfiguration().locale;
        String policyPageBaseUrl = "https://policy.example/policy.html";
        // A French locale yields "?lang=fr"; a null locale falls back to "en".
        String language = currentLocale != null ? currentLocale.getLanguage() : "en";
        String privacyPolicyPageUrl = policyPageBaseUrl + "?lang=" + language;

        webviewPrivacyPolicy.setWebChromeClient(new PolicyChromeClient(this, progressBarPrivacyPolicy));
        webviewPrivacyPolicy.setWebViewClient(new PolicyWebViewClient(this, progressBarPrivacyPolicy, errorTextView));

        DebugLogger.log("PrivacyPolicyPage", "privacyPolicyPageUrl = " + privacyPolicyPageUrl);
        webviewPrivacyPolicy.loadUrl(privacyPolicyPageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onCreate failing before the field was assigned.
        if (webView != null) {
            webView.destroy();
        }
    }
}
