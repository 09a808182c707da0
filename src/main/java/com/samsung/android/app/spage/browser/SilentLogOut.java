/*
 * Loads a logout URL in a web view with strict URL checking and returns the outcome to the caller.
 * onCreate reads the URL, card id and service id from the Intent, then builds a WebViewController
 * through its builder, prepares it and loads the URL. The listener and callback objects are both
 * given this activity. sendLogoutResult packs the success flag with the card and service ids into
 * the result, and pause, resume and destroy are forwarded to the controller's lifecycle handler.
 */
package com.samsung.android.app.spage.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.enhanced_web.UrlLoader;
import com.samsung.android.app.spage.enhanced_web.WebViewType;
import com.samsung.android.app.spage.enhanced_web.WebSettingsConfig;
import com.samsung.android.app.spage.enhanced_web.WebLoadListener;

public class SilentLogOut extends Activity {
    WebView webView;
    com.samsung.android.app.spage.enhanced_web.WebViewController webViewController;
    FrameLayout parentLayout;
    private String cardId = null;
    private String serviceId = null;
    private WebLoadListener webViewListener = new LogoutLoadListener(this);

    @Override
    public void onBackPressed() {
        AppLog.log("SilentLogOut", "onBackPressed()");
        // Back first walks the web history; only when there is none is the view torn down and a
        // failed logout reported before finishing.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        webView.removeAllViews();
        webView = null;
        // The controller is released but the field is not cleared, so onDestroy can still reach
        // its lifecycle handler.
        webViewController.release();
        sendLogoutResult(Boolean.FALSE);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_slient_logout);
        Intent intent = getIntent();
        String url = intent.getStringExtra("extra_logout_url_key");
        cardId = intent.getStringExtra("extra_card_id_key");
        serviceId = intent.getStringExtra("extra_service_id_key");
        AppLog.log("SilentLogOut", "onCreate()", new Object[]{cardId, serviceId});
        parentLayout = ((FrameLayout) findViewById(R.id.webview_parent));
        webView = ((WebView) findViewById(R.id.webview));
        // The tag marks this view as a logout web view for code that reads the view's tag.
        webView.setTag(WebViewType.LOG_OUT);


        com.samsung.android.app.spage.enhanced_web.WebViewController.Builder webViewBuilder = com.samsung.android.app.spage.enhanced_web.WebViewController.builder().setCallback(new LogoutActivityCallback(this));

        webViewBuilder.setListener(webViewListener);
        webViewBuilder.setWebView(webView);
        webViewBuilder.applyDefaults();
        webViewBuilder.setLoadMode(UrlLoader.Mode.LOAD_URL_DIRECTLY);
        webViewBuilder.setConfig(WebSettingsConfig.defaultConfig());
        webViewBuilder.setCheckPolicy(com.samsung.android.app.spage.enhanced_web.WebViewController.UrlCheckPolicy.STRICT_CHECK);
        com.samsung.android.app.spage.enhanced_web.WebViewController.Launcher builtwebViewController = webViewBuilder.build();
        // prepare is called on the Launcher before load, and load returns the controller that is
        // kept for lifecycle forwarding and release.
        builtwebViewController.prepare();
        webViewController = builtwebViewController.load(url);
    }

    @Override
    protected void onDestroy() {
        webViewController.getLifecycleHandler().onDestroy();
        // Clearing the fields after the destroy call makes any later onPause or onResume skip
        // forwarding through their null checks.
        webViewController = null;
        webViewListener = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webViewController) {
            webViewController.getLifecycleHandler().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webViewController) {
            webViewController.getLifecycleHandler().onResume();
        }
    }

    /**
     * The result code is always RESULT_OK, so success or failure is carried only by the
     * logoutSuccess extra, along with the ids read in onCreate.
     */
    final void sendLogoutResult(boolean isSuccess) {
        AppLog.log("SilentLogOut", "setLogoutResult()", Boolean.valueOf(isSuccess));
        Intent data = new Intent();
        data.putExtra("logoutSuccess", isSuccess);
        data.putExtra("cardId", cardId);
        data.putExtra("serviceId", serviceId);
        setResult(RESULT_OK, data);
    }
}
