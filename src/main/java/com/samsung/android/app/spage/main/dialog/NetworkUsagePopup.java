package com.samsung.android.app.spage.main.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.samsung.android.app.spage.R;

/**
 * Asks the user to agree to the app's use of the network. The listener hears true on Agree, false
 * on Cancel or when the dialog is dismissed otherwise.
 */
public class NetworkUsagePopup {

    /** Told once whether the user agreed. */
    public interface ConsentListener {
        void onConsent(boolean agreed);
    }

    private final AlertDialog dialog;

    public NetworkUsagePopup(Activity activity, ConsentListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.network_usage_popup_title)
                .setMessage(R.string.network_usage_popup_message)
                .setPositiveButton(R.string.network_usage_popup_agree, (d, which) -> listener.onConsent(true))
                .setNegativeButton(R.string.cancel, (d, which) -> listener.onConsent(false))
                .setOnCancelListener(d -> listener.onConsent(false))
                .create();
    }

    public void show() {
        dialog.show();
    }
}
