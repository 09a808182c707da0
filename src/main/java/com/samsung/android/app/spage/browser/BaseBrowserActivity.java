package com.samsung.android.app.spage.browser;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.enhanced_web.EnhancedWebViewClient;
import com.samsung.android.app.spage.enhanced_web.WebLoadListener;
import com.samsung.android.app.spage.enhanced_web.WebViewController;
import com.samsung.android.app.spage.enhanced_web.WebViewType;
import com.samsung.android.app.spage.log.AppLog;

/**
 * The card-stream version's in-app browser: a web view that shows the page the intent names, with
 * its title in the action bar, a loading bar, open-in-browser and copy-link menu items, and back
 * steps through the page history first. Each kind of browser says what its page gets
 * (setupContent), which menu items it shows and the result it closes with.
 */
public abstract class BaseBrowserActivity extends Activity {
    private static final String TAG = "BaseBrowserActivity";
    /**
     * The page to show.
     */
    public static final String EXTRA_URL = "extra_url_key";

    protected WebViewController webController;
    protected String url;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Hides the menu items that this browser doesn't offer.
     */
    protected abstract void configureMenu(Menu menu);

    /**
     * Sets the result the screen closes with when the user leaves it.
     */
    protected abstract void closeWithResult();

    /**
     * Readies what the page gets before it loads: the page's address (setupDefaultContent),
     * script objects, request headers.
     */
    protected abstract void setupContent();

    public abstract void setCloseResult(Boolean result);

    /**
     * The client of the page's web view; a browser that watches the page's addresses gives its own.
     */
    protected EnhancedWebViewClient createWebViewClient() {
        return new EnhancedWebViewClient();
    }

    /**
     * The page is the one the intent names.
     */
    protected void setupDefaultContent() {
        url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inapp_browser);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        progressBar = findViewById(R.id.inapp_progress);
        webView = findViewById(R.id.webview);
        webView.setTag(WebViewType.IN_APP_BROWSER);

        WebViewController.Launcher launcher = WebViewController.builder()
                .setWebView(webView)
                .setClient(createWebViewClient())
                .setListener(new PageLoadListener())
                .setCallback(() -> {
                    // The page closed its window: the screen closes as when the user leaves it.
                    closeWithResult();
                    finish();
                })
                .applyDefaults()
                .build();
        webController = launcher.prepare();

        setupContent();
        if (url == null) {
            setupDefaultContent();
        }
        if (TextUtils.isEmpty(url)) {
            AppLog.warn(TAG, "no url to show");
            closeWithResult();
            finish();
            return;
        }
        webController = launcher.load(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.inapp_browser_menu, menu);
        configureMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String currentUrl = webView.getUrl() != null ? webView.getUrl() : url;
        if (id == android.R.id.home) {
            closeWithResult();
            finish();
            return true;
        } else if (id == R.id.inapp_menu_open_in_browser) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl)));
            } catch (ActivityNotFoundException e) {
                AppLog.warn(TAG, "no browser", e);
            }
            return true;
        } else if (id == R.id.inapp_menu_copy_link) {
            ClipboardManager clipboard = getSystemService(ClipboardManager.class);
            clipboard.setPrimaryClip(ClipData.newPlainText(currentUrl, currentUrl));
            Toast.makeText(this, R.string.news_copy_link, Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        closeWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webController.getLifecycleHandler().onResume();
    }

    @Override
    protected void onPause() {
        webController.getLifecycleHandler().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webController.getLifecycleHandler().onDestroy();
        super.onDestroy();
    }

    /**
     * Shows the loading bar while the page loads and the page's title once it has.
     */
    private class PageLoadListener implements WebLoadListener {
        @Override
        public void onPageStarted(String url) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(String url) {
            progressBar.setVisibility(View.GONE);
            ActionBar actionBar = getActionBar();
            if (actionBar != null && !TextUtils.isEmpty(webView.getTitle())) {
                actionBar.setTitle(webView.getTitle());
            }
        }

        @Override
        public void onLoadError(String url, String description) {
            progressBar.setVisibility(View.GONE);
            AppLog.warn(TAG, "page not loaded", description);
        }
    }
}
