/*
 * Shows a one-off popup chosen by an int type from the launching intent; the only handled type is
 * the network usage agreement. onCreate reads the type and a fromService flag, and both onResume
 * and onWindowFocusChanged then try to show the popup. It appears only once the window has focus,
 * the activity is not finishing and no popup has been shown yet. Agreeing stores a preference and
 * starts MainActivity with fromService passed on, and either answer finishes this activity.
 */
package com.samsung.android.app.spage.main.widget;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Keep;

import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.BaseActivity;
import com.samsung.android.app.spage.main.dialog.NetworkUsagePopup;
import com.samsung.android.app.spage.news.main.MainActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PopupActivity extends BaseActivity {
    private static final String TAG = "PopupActivity";

    private static final String EXTRA_FROM_SERVICE = "fromService";
    private static final String EXTRA_POPUP_TYPE = "popup_type";

    /**
     * Read in onCreate and passed on unchanged to MainActivity when the user agrees.
     */
    boolean fromService;

    @PopupType
    private int popupType = PopupType.UNKNOWN;

    /**
     * Guards against a second popup, since onResume and focus changes can each call
     * showPopupByType many times.
     */
    boolean popupShown = false;

    /**
     * Holds the last value from onWindowFocusChanged and starts false, so a resume before focus
     * arrives shows nothing.
     */
    private boolean windowFocused;

    @Retention(RetentionPolicy.SOURCE)
    @Keep
    public @interface PopupType {
        int UNKNOWN = 0;
        int NETWORK_USAGE_AGREEMENT = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // A null intent is replaced by an empty one so both extras fall back to their defaults,
        // false and UNKNOWN.
        if (intent == null) {
            intent = new Intent();
        }

        fromService = intent.getBooleanExtra(EXTRA_FROM_SERVICE, false);
        popupType = intent.getIntExtra(EXTRA_POPUP_TYPE, PopupType.UNKNOWN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AppLog2.debug(TAG, "onWindowFocusChanged", hasFocus);

        windowFocused = hasFocus;

        // Retried here because onResume normally runs before the window gains focus, and its
        // attempt is then skipped.
        showPopupByType(popupType);
    }

    @Override
    protected void onResume() {
        super.onResume();

        showPopupByType(popupType);
    }

    private void showPopupByType(@PopupType int type) {
        AppLog2.debug(TAG, "showPopUpByType", type);

        if (!windowFocused) {
            AppLog2.debug(TAG, "showPopupByType : skipped because this is NOT FOCUSED yet.");
            return;
        }

        if (isFinishing()) {
            AppLog2.debug(TAG, "showPopupByType: skipped because activity is finishing");
            return;
        }

        if (popupShown) {
            AppLog2.debug(TAG, "showPopupByType: skipped because popup is already shown");
            return;
        }

        if (type == PopupType.NETWORK_USAGE_AGREEMENT) {
            // Set before the popup is built so any later focus or resume call returns early.
            popupShown = true;

            showNetworkUsagePopup();
        } else {
            // UNKNOWN or any other value only logs; popupShown stays false, so every later call
            // logs again.
            AppLog2.error(TAG, "showPopUpByType unknown type ", type);
        }
    }

    private void showNetworkUsagePopup() {
        AppLog2.debug(TAG, "showNetworkUsagePopup");

        NetworkUsagePopup networkUsagePopup = new NetworkUsagePopup(this, this::onConsent);
        networkUsagePopup.show();
    }

    private void onConsent(boolean agreed) {
        AppLog2.debug(TAG, "onConsent agree", agreed);

        if (agreed) {
            PreferenceHelper.putBoolean("network.usage.agreed", true);

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(EXTRA_FROM_SERVICE, fromService);
            IntentLauncher.startActivitySafely(this, intent);
        }

        // Both answers close the activity, and popupShown is reset afterwards.
        finish();
        popupShown = false;
    }
}
