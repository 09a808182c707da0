/*
 * Shows a policy page in a WebView. buildPolicyUrl assembles an https address whose query carries
 * a country code and the device language. getCountryCode prefers the SIM's country ISO and falls
 * back to DeviceFeatures' default when that is empty. onCreate loads the page only when the built
 * URL is non-null, and both the up arrow and the back key close the screen.
 */
package com.samsung.android.app.spage.main.oobe;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.common.device.DeviceFeatures;

import java.lang.reflect.MalformedParameterizedTypeException;
import java.util.Locale;

public class OobeInteractiveServicesActivity extends Activity {

    /**
     * Returns null if the exception is caught before the string is built; otherwise returns the
     * full URL.
     */
    private String buildPolicyUrl() {
        Uri.Builder builder = new Uri.Builder();
        String url = null;
        try {
            // 1: BuildUrl

            builder.scheme("https")
                    .authority("account.example")
                    .appendPath("mobile")
                    .appendPath("account")
                    .appendPath("CustomizedServiceContentOAuth2.do")
                    .appendQueryParameter("countryCode", getCountryCode())
                    .appendQueryParameter("languageCode", Locale.getDefault().getLanguage());

            // 2: BuildString
            url = builder.build().toString();
            AppLog2.debug("OobeInteractiveServicesActivity", "url : " + url);
        } catch (MalformedParameterizedTypeException e) {
            AppLog2.error("OobeInteractiveServicesActivity", "" + e.toString());
        }

        return url;
    }

    private String getCountryCode() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // The SIM country can be null or empty, for example with no SIM inserted;
        // TextUtils.isEmpty covers both and selects the device default.
        String countryCode = manager.getSimCountryIso();

        if (TextUtils.isEmpty(countryCode)) {
            countryCode = DeviceFeatures.getDefaultCountryCode();
        } else {
            // Surrounding whitespace is dropped, so " us " becomes "us"; no case change is made.
            countryCode = countryCode.trim();
        }

        return countryCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oobe_interactive_services_layout);

        WebView webview = (WebView) findViewById(R.id.ics_policy_web_view);
        webview.setWebViewClient(new WebViewClient());

        // The URL is built twice, once for the null test and once for loading, so both calls must
        // yield the same value.
        if (null != buildPolicyUrl()) {
            webview.loadUrl(buildPolicyUrl());
        }

        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            // Unlike the notice screens, the title is set after the display options rather than
            // before.
            actionBar.setTitle(R.string.settings_customization_service_policy);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
