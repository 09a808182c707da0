/*
 * Base for the banner dialogs. onCreate creates the SDK, takes the listener from the
 * activity-scoped CmpViewModel and builds the CmpUiModel. Subclasses use these fields in
 * onCreateDialog, which DialogFragment calls afterwards. The class also supplies the dialog
 * builder with back-key handling and the link-text helper.
 */
package com.samsung.android.mas.internal.cmpui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.onetrust.otpublishers.headless.Public.OTEventListener;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.utils.AdLinkManager;

public class BaseCmpFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Package-private fields that stay null until onCreate runs; subclasses read them directly.
     */
    OTEventListener listener;
    CmpViewModel viewModel;
    OTPublishersHeadlessSDK sdk;
    CmpUiModel model;

    /**
     * The built dialog cannot be cancelled, so the back key reaches handleBackKey instead of
     * closing the dialog.
     */
    public AlertDialog createDialog(Context context, View view) {
        return new AlertDialog.Builder(context, R.style.ConsentAlertDialogStyle)
                .setOnKeyListener(this::handleBackKey)
                .setView(view)
                .setCancelable(false)
                .create();
    }

    public View inflateLayout(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Acts only when the key is released. The back key is consumed either way, but the dialog is
     * dismissed and a no-action event sent only when a listener is set.
     */
    private boolean handleBackKey(DialogInterface d, int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                dismiss();
                listener.onSDKNoAction("Banner - Back");
            }
            return true;
        }

        return false;
    }

    public void setLinkText(Context context, TextView view, String labelText, String url) {
        AdLinkManager linkManager = new AdLinkManager(context);
        Spannable linkText = linkManager.createLinkText(labelText, url, ContextCompat.getColor(context, R.color.gcf_popup_link_color));
        // When no link span can be made, the view keeps the text it already had.
        if (linkText != null) {
            view.setText(linkText);
        }

        // Without this movement method, links in the text would not respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = new OTPublishersHeadlessSDK(getContext());
        CmpViewModel viewModel = new ViewModelProvider(requireActivity()).get(CmpViewModel.class);
        this.viewModel = viewModel;
        listener = viewModel.listener;
        model = new CmpUiModel(sdk);
    }
}
