/*
 * Shows a card's web customization page in a full-screen WebView, and lets the page hand its
 * result back through a JavaScript bridge. onCreate resolves the card from the launching intent
 * and accepts the card's customization link only when it is http or https; otherwise the activity
 * finishes at once. The page loads with extra request headers that carry a hashed device
 * identifier, a service version and the locale. Navigation to the page's own host stays in the
 * WebView, and other links go to external viewers or are dropped. The final back press or
 * onDestroy removes the bridge and releases the WebView.
 */
package com.samsung.android.app.spage.card.template.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.app.spage.cardfw.cpi.device.DeviceInfo;
import com.samsung.android.app.spage.cardfw.cpi.device.HashUtil;
import com.samsung.android.app.spage.cardfw.internalcpi.card.CardIdResolver;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifestStore;
import com.samsung.android.app.spage.log.AppLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebCustomizeActivity extends Activity {

    private String pageUrl = null;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "IdNo" extra gives -1, which is passed unchanged to CardIdResolver.
        int cardIdNo = getIntent().getIntExtra("IdNo", -1);
        int cardId = CardIdResolver.getCardId(cardIdNo);
        AppLog.d("WebCustomizeActivity", "onCreate()", cardIdNo, cardId);

        CardManifest.Customization customizationData = CardManifestStore.getCustomization(cardId);
        if (customizationData != null) {
            Uri uri = Uri.parse(customizationData.link);
            String scheme = uri.getScheme();
            // Only web schemes are accepted, so a link with any other scheme, or with none, leaves
            // pageUrl null, and the activity closes without showing anything.
            if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                pageUrl = customizationData.link;
            }
        }

        // When pageUrl is null no WebView is created, so webView stays null for the rest of this
        // instance.
        if (pageUrl == null) {
            finish();
        } else {
            webView = new WebView(this);
            setContentView(webView);

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // The name "android" must match the removeJavascriptInterface calls in onBackPressed
            // and onDestroy, and the name the page script calls.
            webView.addJavascriptInterface(new WebCustomizeJsInterface(this, cardId), "android");
            // The client gets pageUrl so it can keep navigation limited to that URL's host.
            webView.setWebViewClient(new SettingsWebViewClient(pageUrl));

            Map<String, String> extraHeaders = new HashMap<>();
            // The device identifier is hashed before it goes into a header or the log.
            String imeiHashed = HashUtil.hash(DeviceInfo.getImei(this));
            String currentLocale = Locale.getDefault().toString();
            extraHeaders.put("x-m1-deviceuid", imeiHashed);
            extraHeaders.put("x-m1-serviceversion", "2.2.03.2");
            extraHeaders.put("x-m1-devicelocale", currentLocale);
            AppLog.d("WebCustomizeActivity", "hashedImei: ", imeiHashed, ", appVersion: ", "2.2.03.2", ", locale: ", currentLocale);

            // The extra headers go only with this first request; later navigations inside the
            // WebView are sent without them.
            webView.loadUrl(pageUrl, extraHeaders);
        }
    }

    @Override
    public void onBackPressed() {
        AppLog.d("WebCustomizeActivity", "onBackPressed()");
        // Back first steps through the WebView's own history; the activity closes only when no
        // earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            // Because webView is set to null here, the null check in onDestroy skips its own
            // teardown on this path.
            webView.removeJavascriptInterface("android");
            webView.removeAllViews();
            webView = null;
            finish();
        }
    }

    /**
     * Called by the page through WebCustomizeJsInterface.getCustomCards to close the activity.
     */
    public void onDoneClicked() {
        AppLog.d("WebCustomizeActivity", "onDoneClicked()");
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers two cases: onCreate never built a WebView, or onBackPressed
        // already released it.
        if (webView != null) {
            webView.removeJavascriptInterface("android");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Keeps the WebView on the customization page's host; every other URL is either opened outside
     * or blocked.
     */
    private static class SettingsWebViewClient extends WebViewClient {

        private final Uri pageUri;

        SettingsWebViewClient(String pageUrl) {
            this.pageUri = Uri.parse(pageUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppLog.d("WebCustomizeActivity", "SettingsWebViewClient::shouldOverrideUrlLoading()");
            // isForMainFrame lets a link to another host inside a frame be blocked quietly instead
            // of launching a viewer.
            return handleUrl(view, request.getUrl(), request.isForMainFrame());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.d("WebCustomizeActivity", "SettingsWebViewClient::shouldOverrideUrlLoading()");
            // The older string-based callback carries no frame information, so each URL arriving
            // here is handled as a main-frame navigation.
            return handleUrl(view, Uri.parse(url), true);
        }

        /**
         * Returns false to let the WebView load a URL on the page's host, and true to stop it. For
         * example, with the page on host a, an https link to host A stays in the WebView. An http
         * link to host b, or a mailto: link, in the main frame goes to an ACTION_VIEW intent. The
         * same link from a subframe is just dropped.
         */
        private boolean handleUrl(WebView view, Uri uri, boolean mainFrame) {
            if (isPageHost(uri)) {
                return false;
            }
            if (mainFrame) {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    AppLog.d("WebCustomizeActivity", "no activity for ", uri);
                }
            }
            return true;
        }

        private boolean isPageHost(Uri uri) {
            if (uri == null) {
                return false;
            }
            String scheme = uri.getScheme();
            if (!TextUtils.equals(scheme, "http") && !TextUtils.equals(scheme, "https")) {
                return false;
            }
            String host = uri.getHost();
            String pageHost = pageUri.getHost();
            // Hosts are compared without regard to case, and a URI with no host never matches.
            return host != null && pageHost != null && host.equalsIgnoreCase(pageHost);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.d("WebCustomizeActivity", "SettingsWebViewClient::onPageStarted()");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppLog.d("WebCustomizeActivity", "SettingsWebViewClient::onPageFinished()");
            super.onPageFinished(view, url);
        }
    }
}
