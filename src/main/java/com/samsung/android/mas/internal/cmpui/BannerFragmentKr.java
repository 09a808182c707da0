/*
 * Shows a banner with a separate checkbox for each of two purposes, so the user can confirm a
 * mixed choice or accept both. Labels and link texts come from CmpUiModel, where purpose 1 and
 * purpose 2 map to the first and second entries of the preference center Groups array. Tapping a
 * purpose row toggles its checkbox. The continue button writes each flag from its checkbox, while
 * the accept button writes both as true. Both paths then save consent through the SDK, dismiss the
 * dialog and notify the listener held in CmpViewModel.
 */
package com.samsung.android.mas.internal.cmpui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.onetrust.otpublishers.headless.Public.OTEventListener;
import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.ot.ConsentPreferences;

public class BannerFragmentKr extends BaseCmpFragment {

    private String getCookieSettingsButtonText() {
        return model.getCookieSettingButtonText();
    }

    private String getBannerLink() {
        return model.getBannerLinkUrl();
    }

    /**
     * Handles a row tap. The clicked view is unused, and the checkbox state is read only when the
     * user confirms.
     */
    private static void togglePersonalAd(CheckBox checkbox, View view) {
        checkbox.toggle();
    }

    private static void toggleThirdParty(CheckBox checkbox, View view) {
        checkbox.toggle();
    }

    /**
     * Reads both checkboxes at the moment of the tap, so whatever the user left toggled, even
     * nothing, is what gets stored. The listener is told with the "Preference Center - Confirm"
     * reason.
     */
    private void confirmChoices(CheckBox paCheckBox, CheckBox tpCheckBox, View view) {
        ConsentPreferences.setPersonalizedAdConsent(getContext(), paCheckBox.isChecked());
        ConsentPreferences.setThirdPartyUseConsent(getContext(), tpCheckBox.isChecked());
        sdk.saveConsent("Preference Center - Confirm");
        dismiss();
        if (listener != null) {
            listener.allSDKViewsDismissed("Preference Center - Confirm");
        }
    }

    /**
     * Ignores the checkboxes and grants both consents.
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

    public static BannerFragmentKr newInstance(FragmentActivity activity,
                                               OTEventListener listener) {
        BannerFragmentKr fragmentOne = new BannerFragmentKr();
        fragmentOne.setCancelable(false);
        // Stores the listener in the activity-scoped CmpViewModel, where BaseCmpFragment.onCreate
        // picks it up, also after the fragment is recreated.
        CmpViewModel viewModel = new ViewModelProvider(activity).get(CmpViewModel.class);
        fragmentOne.viewModel = viewModel;
        viewModel.listener = listener;
        return fragmentOne;
    }

    private String getBannerLinkText() {
        return model.getBannerLinkLabel();
    }

    /**
     * Purpose 1 maps to Groups index 0 in CmpUiModel; an empty string comes back when the group or
     * the key is missing.
     */
    private String getPurposeOneName() {
        return model.getGroupName(1);
    }

    private String getPurposeTwoDescription() {
        return model.getGroupDescription(2);
    }

    private String getAboutLink() {
        return model.getAboutLinkUrl();
    }

    private String getAboutText() {
        return model.getAboutTextValue();
    }

    private String getPurposeTwoName() {
        return model.getGroupName(2);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        View view = inflateLayout(context, R.layout.mas_cmp_ui_kr);
        ((TextView) view.findViewById(R.id.title)).setText(model.getBannerTitle());
        ((TextView)view.findViewById(R.id.description)).setText(Html.fromHtml(model.getAlertNoticeText()));
        ((TextView)view.findViewById(R.id.pa_text)).setText((getPurposeOneName()));
        TextView bannerLinkText = view.findViewById(R.id.pa_link);
        // The first purpose row links to the banner link, not to a page for that purpose.
        setLinkText(context, bannerLinkText, getBannerLinkText(), getBannerLink());

        ((TextView)view.findViewById(R.id.tp_text)).setText(getPurposeTwoName());
        TextView aboutLink = view.findViewById(R.id.tp_link);
        // The second purpose row links to the preference center's About link.
        setLinkText(context, aboutLink, getAboutText(), getAboutLink());

        ((TextView)view.findViewById(R.id.setting_path_description)).setText(getPurposeTwoDescription());
        CheckBox paCheckbox = view.findViewById(R.id.pa_checkbox);
        RelativeLayout paLayout = view.findViewById(R.id.pa_item);
        paLayout.setOnClickListener(l -> togglePersonalAd(paCheckbox, l));

        CheckBox tpCheckbox = view.findViewById(R.id.tp_checkbox);
        RelativeLayout tpLayout = view.findViewById(R.id.tp_item);
        tpLayout.setOnClickListener(l -> toggleThirdParty(tpCheckbox, l));

        Button continueButton = view.findViewById(R.id.continue_button);
        continueButton.setText(getCookieSettingsButtonText());
        continueButton.setOnClickListener(v -> confirmChoices(paCheckbox, tpCheckbox, v));
        Button acceptButton = view.findViewById(R.id.accept_button);
        acceptButton.setText(model.getAlertAllowCookiesText());
        acceptButton.setOnClickListener(v -> allowAll(v));

        return createDialog(context, view);
    }
}
