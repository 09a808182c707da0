/*
 * Shows the consent banner as a dialog the user cannot cancel, with one allow and one reject
 * button, each writing both consent flags at once. newInstance puts the event listener in the
 * activity-scoped CmpViewModel, and BaseCmpFragment.onCreate reads it back, so a recreated dialog
 * still reports to it. onCreateDialog fills the layout from CmpUiModel. Either button stores the
 * flags, asks the SDK to save consent, dismisses the dialog and notifies the listener.
 */
package com.samsung.android.mas.internal.cmpui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.onetrust.otpublishers.headless.Public.OTEventListener;
import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.ot.ConsentPreferences;

public class BannerFragment extends BaseCmpFragment {

    /**
     * The country code is compared case-sensitively with "us"; a null code gives false, because
     * equals is called on the literal.
     */
    private boolean isUsRegion() {
        return "us".equals(AdConfigLoader.getInstance().getCountryCode());
    }

    /**
     * Both flags go to ConsentPreferences before saveConsent runs, and then the dialog closes. The
     * listener, when set, is told last, with the "Banner - Allow All" reason.
     */
    private void allowAll(View view) {
        ConsentPreferences.setPersonalizedAdConsent(getContext(), true);
        ConsentPreferences.setThirdPartyUseConsent(getContext(), true);
        sdk.saveConsent("Preference Center - Confirm");
        dismiss();
        if (listener != null) {
            listener.allSDKViewsDismissed("Banner - Allow All");
        }
    }

    public static BannerFragment newInstance(FragmentActivity activity,
                                             OTEventListener listener) {
        BannerFragment fragmentOne = new BannerFragment();
        // With cancel disabled, neither the back key nor a tap outside closes the banner; the back
        // key is handled by the key listener that createDialog installs.
        fragmentOne.setCancelable(false);
        // The ViewModel is scoped to the activity, so onCreate fetches this same instance again
        // and finds the listener in it.
        CmpViewModel viewModel = new ViewModelProvider(activity).get(CmpViewModel.class);
        fragmentOne.viewModel = viewModel;
        viewModel.listener = listener;
        return fragmentOne;
    }

    private void styleAcceptButton(Button button) {
        ViewCompat.setBackgroundTintList(button, ContextCompat.getColorStateList(getContext(), R.color.gcf_popup_accept_button_background_color));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.gcf_popup_accept_button_text_color));
    }

    private void styleLinkText(Context context, TextView textView) {
        setLinkText(context, textView, model.getBannerLinkLabel(), model.getBannerLinkUrl());
        // Tapping the link leaves no coloured flash.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Same steps as allowAll with both flags false; only the reason string given to the listener
     * differs.
     */
    private void rejectAll(View view) {
        ConsentPreferences.setPersonalizedAdConsent(getContext(), false);
        ConsentPreferences.setThirdPartyUseConsent(getContext(), false);
        sdk.saveConsent("Preference Center - Confirm");
        dismiss();
        if (listener != null) {
            listener.allSDKViewsDismissed("Banner - Reject All");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        View view = inflateLayout(context, R.layout.mas_cmp_ui);
        ((TextView) view.findViewById(R.id.title)).setText(model.getBannerTitle());
        ((TextView)view.findViewById(R.id.description)).setText(Html.fromHtml(model.getAlertNoticeText()));
        TextView linkText = view.findViewById(R.id.pn);
        styleLinkText(getContext(), linkText);
        Button allowButton = view.findViewById(R.id.accept_button);
        allowButton.setText(model.getAlertAllowCookiesText());
        Button rejectButton = view.findViewById(R.id.reject_button);
        rejectButton.setText(model .getCookieSettingButtonText());
        // In the US the reject button gets the accept button's colours, so both buttons share one
        // look.
        if (isUsRegion()) {
            styleAcceptButton(rejectButton);
        }

        allowButton.setOnClickListener(v -> allowAll(v));
        rejectButton.setOnClickListener(v -> rejectAll(v));
        return createDialog(context, view);
    }
}
