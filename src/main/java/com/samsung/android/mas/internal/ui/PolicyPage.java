/*
 * Loads the URL passed as the "PrivacyUrl" extra into a JavaScript-enabled WebView. When the
 * night-mode check passes, it applies a dark theme before inflating the layout. It also turns on
 * WebView force dark from API 29 and darkens the system bars from API 31. PolicyWebViewClient
 * keeps http and https links in the WebView and hands any other scheme to an external activity.
 */
package com.samsung.android.mas.internal.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowInsetsController;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.samsung.android.mas.R;
import com.samsung.android.mas.databinding.ActivityPolicyPageBinding;
import com.samsung.android.mas.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PolicyPage extends Activity {
    private ActivityPolicyPageBinding binding;

    public boolean isDarkMode() {
        // Dark when the app forces night mode, or when it follows the system or is unspecified and
        // the configuration is in night mode. MODE_NIGHT_NO always gives false.
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();

        return currentNightMode == AppCompatDelegate.MODE_NIGHT_YES
                || ((currentNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                || currentNightMode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
                &&
                (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES);
    }

    private void enableForceDark(WebSettings settings) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Both the view and its settings must allow force dark. Frameworks without support
            // throw UnsupportedOperationException, which is only logged.
            binding.webView.setForceDarkAllowed(true);
            try {
                settings.setForceDark(WebSettings.FORCE_DARK_ON);
            } catch (UnsupportedOperationException unsupportedOperationException) {
                Logger.logError("PolicyPage", "WebViewFeature.FORCE_DARK is not supported by the current version of the framework and the current WebView APK");
            }
        }
    }

    private void applyDarkSystemBars() {
        // Strictly greater than R, so this applies from API 31.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            WindowInsetsController windowInsetsController =
                    getWindow().getDecorView().getWindowInsetsController();
            if (windowInsetsController != null) {
                // A value of 0 with the mask clears the light-appearance flag, so bar icons draw
                // for a dark background.
                windowInsetsController.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);

                windowInsetsController.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                );
            }
            // Both bars use the same color resource.
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.mas_policy_page_dark_mode_navigation_bar_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.mas_policy_page_dark_mode_navigation_bar_color));
        }
    }

    public static class PolicyWebViewClient extends WebViewClient {

        /**
         * Schemes loaded inside the WebView; every other scheme is sent out as an ACTION_VIEW
         * intent.
         */
        final List<String> allowedSchemes;
        final Context context;

        public PolicyWebViewClient(Context context) {
            this.context = context;
            this.allowedSchemes = new ArrayList<String>();
            allowedSchemes.add("http");
            allowedSchemes.add("https");
        }

        /**
         * Both overloads, request-based and string-based, share launchExternalUri, so either
         * callback path behaves the same.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return launchExternalUri(request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            return launchExternalUri(Uri.parse(urlString));
        }

        private boolean launchExternalUri(Uri uri) {
            // A null URI is reported as handled, which cancels the load.
            if (uri == null) return true;

            if (allowedSchemes.contains(uri.getScheme())) {
                // Returning false lets the WebView load the page itself.
                return false;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    // If no activity handles the URI directly, a chooser is launched instead.
                    Intent activityLauncherIntent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), null);
                    context.startActivity(activityLauncherIntent);
                }
                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.logError("PolicyPage", "Policy Page error - " + error.toString());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDarkMode()) {
            setTheme(R.style.PolicyPageDark);
        }
        // The theme was set above, before inflation, so the inflated views pick it up.
        binding = ActivityPolicyPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());
        Intent intent = getIntent();
        String privacyUrl = intent.getStringExtra("PrivacyUrl");
        binding.webView.setWebViewClient(new PolicyWebViewClient(this));

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport honors the page's viewport width, and text zoom is fixed at 100 percent.
        settings.setUseWideViewPort(true);
        settings.setTextZoom(100);
        if (isDarkMode()) {
                enableForceDark(settings);
                applyDarkSystemBars();
        }

        binding.webView.loadUrl(privacyUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the WebView when the activity is torn down to release its resources.
        binding.webView.destroy();
    }
}
