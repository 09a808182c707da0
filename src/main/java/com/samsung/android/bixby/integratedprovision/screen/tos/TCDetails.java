/*
 * Shows a terms document in a WebView, taking the URL, a fallback URL and a title resource id from
 * the launching intent's extras. A main-frame HTTP error on any page other than the fallback loads
 * the fallback once. Links that start a download are passed to the system DownloadManager. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, closes the screen when
 * the current user is no longer active, and onStop clears the provisioning status flag.
 */
package com.samsung.android.bixby.integratedprovision.screen.tos;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.bixby.integratedprovision.AppResources;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

public class TCDetails extends Activity{

    private String logTag = TCDetails.class.getSimpleName();

    /**
     * Set only in onCreate from the extras; while it is null or empty, onReceivedHttpError does no
     * fallback load.
     */
    private String defaultUrl;

    // Closes this screen when the current user is no longer active.
    private BroadcastReceiver userChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast alone does not close the screen; finish runs only if the user check
            // fails.
            if (!ProvisioningUtils.isCurrentUser()) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.terms_detailed_layout);

        Bundle extras = getIntent().getExtras();
        // The client and download listener are attached before loadUrl below, so the first load's
        // errors and downloads already go through them.
        final WebView webView = (WebView)findViewById(AppResources.IdResources.tncwebview);

        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                AppLog.d(logTag, "onReceivedHttpError : " + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase());
                // Subresource errors are ignored, and the comparison with the current URL stops a
                // loop. Example: the terms URL returns 404, so defaultUrl loads; if that also
                // returns 404, getUrl equals defaultUrl and nothing more is loaded.
                if(request.isForMainFrame() && !TextUtils.isEmpty(defaultUrl) && !defaultUrl.equals(view.getUrl())) {
                    view.loadUrl(defaultUrl);
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    // The Request constructor throws IllegalArgumentException for a URL that is
                    // not http or https; the NullPointerException catch covers a null system
                    // service.
                    DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url));

                    r.allowScanningByMediaScanner();
                    // The notification stays visible while the download runs and after it
                    // completes.
                    r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    DownloadManager dm = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(r);
                } catch (NullPointerException ne) {
                    AppLog.e(logTag, "onDownloadStart, " + ne.getMessage());
                } catch (IllegalArgumentException ie) {
                    AppLog.e(logTag, "onDownloadStart, " + ie.getMessage());
                }
            }
        });

        if(extras != null) {
            defaultUrl = extras.getString("EXTRA_TNC_DEFAULT_URL");
            webView.loadUrl((String) extras.get("EXTRA_TNC_URL"));
        }

        // getInt falls back to 0 when the key is missing, and 0 is treated as no title, so the app
        // name string is used instead.
        if(extras != null && extras.getInt("EXTRA_TNC_TITLE", 0) > 0) {
            this.getActionBar().setTitle(getString(extras.getInt("EXTRA_TNC_TITLE")));
        }else{
            this.getActionBar().setTitle(getString(AppResources.StringResources.bixby_name));
        }


        // Tapping the up arrow arrives as android.R.id.home and is handled in
        // onOptionsItemSelected.
        this.getActionBar().setDisplayHomeAsUpEnabled(true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.action.START_DOCK_OR_HOME");
        registerReceiver(userChangeReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppLog.d(logTag, "OnBackPressed called..");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(userChangeReceiver);
    }

    @Override
    public void onStop() {
        // Runs each time the screen stops being visible, including when the user leaves for
        // another app, not only when the screen finishes.
        ProvisioningPerferenceManager.setProvisioningStatus(false);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here, by finishing the activity; every other item goes to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
