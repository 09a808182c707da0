/*
 * Shows one of several legal documents in a WebView, chosen by the "policy" string extra. onCreate
 * first maps that string to an int type code, then a second switch sets the action bar title and
 * the page to load. The two voice privacy types read a JSON string from
 * ProvisioningPerferenceManager and pass it through extractUrl to get the address. The open-source
 * notice is a bundled asset that gets zoom settings, and the privacy notice gets a download
 * listener that hands file links to the system DownloadManager.
 */
package com.samsung.android.app.spage.main.settings.legal;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiPolicyActivity extends SettingsBaseActivity {
    /**
     * Type codes used only inside onCreate. NONE is kept for any extra the first switch does not
     * match, and it falls to the default branch, so nothing is loaded.
     */
    private static final int NONE = -1;
    private static final int OPEN_SOURCE = 2;
    private static final int PRIVACY = 1;
    private static final int PRIVACY_POLICY_VOICE = 4;
    private static final int PRIVACY_POLICY_VOICE_GLOBAL = 3;
    private static final String TAG = "MultiPolicyActivity";
    private static final int TERMS_USE_LOCATION = 0;


    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.settings_multi_policy_layout);
        WebView webView = (WebView) findViewById(R.id.multi_policy_web_view);
        webView.setBackgroundColor(0);
        webView.setWebChromeClient(new WebChromeClient());
        // Every link the page follows is loaded again in this same WebView rather than being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                webView.loadUrl(webResourceRequest.getUrl().toString());
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        String stringExtra = new Intent(getIntent()).getStringExtra("policy");
        ActionBar actionBar = getActionBar();
        // A missing extra or a missing action bar ends setup here, leaving the WebView configured
        // but empty. This check also keeps the string switch below from receiving null, which
        // would throw.
        if (actionBar == null || stringExtra == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        int type = NONE;
        // Two steps: text to type code, then type code to title and page. An unknown string such
        // as "Foo" keeps type NONE.
        switch (stringExtra) {
            case "PrivacyNotice":
                type = PRIVACY;
                break;
            case "PrivacyPolicyVoiceKor":
                type = PRIVACY_POLICY_VOICE;
                break;
            case "OpenSourceLicence":
                type = OPEN_SOURCE;
                break;
            case "TermsUseLocation":
                type = TERMS_USE_LOCATION;
                break;
            case "PrivacyPolicyVoiceGlobal":
                type = PRIVACY_POLICY_VOICE_GLOBAL;
                break;
        }
        switch (type) {
            case TERMS_USE_LOCATION:
                actionBar.setTitle(R.string.settings_terms_use_location);
                webView.loadUrl("http://content.example/contents/legal/kor/kor/locationinfortnc.html");
                return;
            case PRIVACY:
                actionBar.setTitle(R.string.settings_privacy_notice);
                webView.loadUrl("https://cdn.example/storage/tos/kor/latest/kor/kor_kor_pn");
                // Runs after loadUrl has started. It turns JavaScript off for this page and
                // attaches the download handler.
                configureDownloads(webView);
                return;
            case OPEN_SOURCE:
                actionBar.setTitle(R.string.settings_open_source_license);
                webView.loadUrl("file:///android_asset/NOTICE");
                applyZoomSettings(webView);
                return;
            case PRIVACY_POLICY_VOICE_GLOBAL:
                actionBar.setTitle(R.string.settings_privacy_policy);
                // The stored value is JSON, and only its "url" field is loaded as the page
                // address.
                webView.loadUrl(extractUrl(ProvisioningPerferenceManager.getBixbyGlobalPrivacyTerms(this)));
                return;
            case PRIVACY_POLICY_VOICE:
                actionBar.setTitle(R.string.settings_privacy_policy);
                webView.loadUrl(extractUrl(ProvisioningPerferenceManager.getCollectionTerms()));
                return;
            default:
                return;
        }
    }

    /**
     * Used only for the bundled notice. It opens the notice at 170 percent scale and decodes it as
     * UTF-8. Pinch zoom is allowed while the on-screen zoom buttons are hidden, and overview mode
     * fits the page width to the view.
     */
    private void applyZoomSettings(WebView webView) {
        webView.setInitialScale(170);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
    }

    private void configureDownloads(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setDownloadListener(this::startDownload);
    }

    // Hands a download link from the page over to the system download manager.
    private void startDownload(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength) {
        // Request's constructor throws IllegalArgumentException for URIs that are not http or
        // https, and getSystemService can return null. Both cases are logged and the download is
        // dropped.
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            // 1 is DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the
            // notification shows during the download and stays after it completes.
            request.setNotificationVisibility(1);
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (NullPointerException | IllegalArgumentException e) {
            Logger.debug(TAG, "onDownloadStart, " + e.getMessage());
        }
    }

    /**
     * Parses the JSON text and returns its "url" string. Malformed JSON or a missing "url" key
     * throws JSONException, which is logged and turned into an empty string that onCreate still
     * passes to loadUrl.
     */
    private String extractUrl(String json) {
        try {
            return new JSONObject(json).getString("url");
        } catch (JSONException e) {
            Logger.error(TAG, e, "parsing error");
            return "";
        }
    }
}
