/*
 * Shows an HTML interstitial ad full screen in an MRAID web view, driven by a WebAdViewModel.
 * onCreate builds the web view, checks the placement id from the intent and loads the ad into the
 * view model. It then wires an MraidBridge, the view listeners and a close dialog, and finally
 * loads the ad HTML. Web view and MraidCallbacks events go to the view model and bridge, and the
 * view model's state decides when the close dialog shows or the activity finishes. Lifecycle
 * methods report visibility to the bridge and tear everything down in onDestroy.
 */
package com.samsung.android.mas.internal.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.mas.databinding.ActivityHtmlAdBinding;
import com.samsung.android.mas.internal.mraid.MraidBridge;
import com.samsung.android.mas.internal.mraid.MraidListener;
import com.samsung.android.mas.internal.mraid.MraidWebView;
import com.samsung.android.mas.internal.mraid.MraidWebViewClient;
import com.samsung.android.mas.internal.mraid.ResizeProperties;
import com.samsung.android.mas.internal.mraid.RootScriptBuilder;
import com.samsung.android.mas.internal.ui.viewmodel.OneTimeEvent;
import com.samsung.android.mas.internal.ui.viewmodel.WebAdViewModel;
import com.samsung.android.mas.utils.Logger;

public class InterstitialHtmlAdActivity extends ComponentActivity {

    private static final String LOG_TAG = "InterstitialHtmlAdActivity";

    protected WebAdViewModel viewModel;
    private AlertDialog dialog;
    /**
     * Package-private and read by the test subclass's loadAd; it is created in onCreate before
     * loadAd runs and set to null in onDestroy.
     */
    MraidWebView webView;

    /**
     * Captured in onCreate before any MRAID request changes it, and restored when the ad asks for
     * "none" with orientation changes allowed.
     */
    private int originalOrientation;
    private ActivityHtmlAdBinding binding;

    public boolean isValidPlacement(String placementId) {
        return viewModel.isValidAd(placementId);
    }

    public void loadAd(String placementId) {
        viewModel.loadAd(placementId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHtmlAdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());
        originalOrientation = getRequestedOrientation();
        // Only on API 26 exactly is the root layout's padding cleared; other versions keep the
        // layout's own padding.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            binding.getRootLayout().setPadding(0, 0, 0, 0);
        }
        webView = new MraidWebView(this);
        webView.setWebViewClient(new MraidWebViewClient() {
            @Override
            public void handlePageFinished() {
                // Once the page has loaded, each later view change pushes the MRAID placement; the
                // ad is then reported started and the pending native call finished.
                webView.setOnViewChanged(this::applyMraidPlacement);
                viewModel.notifyAdStarted();
                viewModel.mraidBridge.fireNativeCallFinished();
            }

            private void applyMraidPlacement() {
                viewModel.setMraidPlacement();
            }

            @Override
            public void handleRenderFail(String msg) {
                finishWithError(msg);
            }
        });
        // The client above reads viewModel only inside its callbacks, which fire after the HTML
        // load at the end of onCreate, so assigning it here is early enough.
        viewModel = new ViewModelProvider(this).get(WebAdViewModel.class);
        String placementId = getIntent().getStringExtra("placementId");
        // An invalid placement finishes before the bridge, listeners and dialog exist, so dialog
        // stays null and onDestroy has to check it.
        if (!isValidPlacement(placementId)) {
            finish();
            return;
        }
        loadAd(placementId);
        // The bridge is set after loadAd and before the HTML loads, so the page-finished callback
        // finds it in place.
        viewModel.mraidBridge = new MraidBridge(webView, new RootScriptBuilder(), true);
        viewModel.state.observe(this, this::handleEvent);
        binding.mraidAdView.setAd(viewModel.adView);
        binding.mraidAdView.setViewEventListener(new ViewEventListener());
        webView.setMraidListener(new MraidCallbacks());
        binding.mraidAdView.setMraidView(webView);

        // The dialog's listeners mirror visibility: showing it marks the ad view hidden, and
        // dismissing it marks the view shown again.
        dialog = CloseDialogs.createCloseDialog(this, viewModel::hideAdView);
        dialog.setOnDismissListener(this::onDialogDismissed);
        dialog.setOnShowListener(this::onDialogShown);
        String html = viewModel.getAdHtml();
        if (html != null) {
            webView.loadMraidContent(html);
        }
    }

    @Override
    public void onBackPressed() {
        viewModel.onAdHidden();
    }

    private void handleEvent(OneTimeEvent event) {
        // STATE_READY finishes the activity and STATE_ENDED opens the close dialog; any other
        // action does nothing.
        Integer action = (Integer) event.getContentIfNotHandled();
        if (WebAdViewModel.STATE_READY.equals(action)) {
            finish();
        } else if (WebAdViewModel.STATE_ENDED.equals(action)) {
            dialog.show();
        }
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        binding.mraidAdView.onShown();
    }

    private void onDialogShown(DialogInterface dialogInterface) {
        binding.mraidAdView.onHidden();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, view changes reset the MRAID state instead of pushing the
        // placement as set after page load.
        webView.setOnViewChanged(this::handleViewChanged);
    }

    private void handleViewChanged() {
        viewModel.resetMraidState();
    }

    @Override
    public void onDestroy() {
        // Closing is reported while the views still exist; a showing dialog is dismissed, and the
        // web view is destroyed and nulled before the ad is destroyed.
        viewModel.notifyAdClosed();
        binding.mraidAdView.removeAllViews();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        viewModel.destroyAd();
        super.onDestroy();
    }

    private void applyOrientation(String orientation) {
        int orientationCode;
        // Only the exact strings "portrait" and "landscape" change the request; null or any other
        // value returns and keeps the current orientation.
        if ("portrait".equals(orientation)) {
            orientationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if ("landscape".equals(orientation)) {
            orientationCode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        setRequestedOrientation(orientationCode);
    }

    @Override
    public void onPause() {
        // Hidden is reported before the activity pauses, and visible only after it has resumed.
        viewModel.mraidBridge.onVisibilityChange(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.mraidBridge.onVisibilityChange(true);
    }

    /**
     * Render failures are logged, reported as a playback error, and end the activity.
     */
    private void finishWithError(String message) {
        Logger.logError(LOG_TAG, message);
        viewModel.notifyPlaybackError();
        finish();
    }

    /**
     * Passes the ad view's skip, close, timer and half-visibility events one-to-one to the view
     * model.
     */
    public class ViewEventListener implements HTMLAdView.ViewEventListener {

        @Override
        public void onSkipClicked() {
            viewModel.markSkipped();
        }

        @Override
        public void onCloseClicked() {
            viewModel.onAdDismissed();
        }

        @Override
        public void onTimerFinished() {
            viewModel.markCompleted();
        }

        @Override
        public void onHalfVisibilityChanged(boolean halfVisible) {
            viewModel.setMraidViewable(halfVisible);
        }
    }

    /**
     * Answers calls from the ad's MRAID script; every handler except getScript ends by calling
     * fireNativeCallFinished, and unsupported features only post a log line to the page.
     */
    public class MraidCallbacks implements MraidListener
    {

        @Override
        public String getScript() {
            return viewModel.mraidBridge.getMraidScript();
        }

        @Override
        public void storePicture(String url) {
            viewModel.mraidBridge.postScript("log(\"storePicture: not supported\");");
            viewModel.mraidBridge.fireNativeCallFinished();
        }

        @Override
        public void createCalendarEvent(String eventJson) {
            viewModel.mraidBridge.postScript("log(\"createCalendarEvent: not supported\");");
            viewModel.mraidBridge.fireNativeCallFinished();
        }

        @Override
        public void setOrientationProperty(boolean allowOrientationChange, String forceOrientation) {
            // Runs on the UI thread. "none" restores the original orientation when changes are
            // allowed and otherwise locks the current one; other values go to applyOrientation,
            // e.g. "landscape" forces landscape and an unknown value changes nothing.
            runOnUiThread(() -> {
                if ("none".equals(forceOrientation)) {
                    int orientation = allowOrientationChange
                            ? originalOrientation
                            : ActivityInfo.SCREEN_ORIENTATION_LOCKED;
                    setRequestedOrientation(orientation);
                } else {
                    applyOrientation(forceOrientation);
                }
                viewModel.mraidBridge.fireNativeCallFinished();
            });
        }

        @Override
        public void open(String url) {
            runOnUiThread(() -> {
                viewModel.sendClickEvent(url);
                viewModel.mraidBridge.fireNativeCallFinished();
            });
        }

        @Override
        public void unload() {
            runOnUiThread(() -> {
                // The call is finished first; handleEvent then finishes the activity once the
                // state arrives as STATE_READY.
                viewModel.mraidBridge.fireNativeCallFinished();
                viewModel.postReadyState();
            });
        }

        @Override
        public void close() {
            runOnUiThread(() -> {
                viewModel.setMraidHidden();
                viewModel.mraidBridge.fireNativeCallFinished();
            });
        }

        //not supported
        @Override
        public void expand(String url) {
            viewModel.mraidBridge.postScript("log(\"expand: not supported\");");
            viewModel.mraidBridge.fireNativeCallFinished();
        }

        //not supported
        @Override
        public void resize(ResizeProperties properties) {
            viewModel.mraidBridge.postScript("log(\"resize: not supported\");");
            viewModel.mraidBridge.fireNativeCallFinished();
        }

        //not supported
        @Override
        public void playVideo(String url) {
            viewModel.mraidBridge.postScript("log(\"playVideo: not supported\");");
            viewModel.mraidBridge.fireNativeCallFinished();
        }
    }
}
