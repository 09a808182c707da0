/*
 * Shows the full-screen preference center, with a switch for personalized ads and, in Korea only,
 * one for third-party use. newInstance puts the listener and close callback in the activity-scoped
 * CmpViewModel. onCreate reads them back and builds a fresh SDK and CmpUiModel, and onCreateView
 * fills in the texts, links and switches, starting each switch from the stored consent. The back
 * arrow and the back key both run saveChoices, dismiss and callback.onClose, in that order.
 * saveChoices writes consent, saves it through the SDK and notifies the listener only if a switch
 * differs from what is stored.
 */
package com.samsung.android.mas.internal.cmpui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.onetrust.otpublishers.headless.Public.OTEventListener;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.ot.ConsentPreferences;
import com.samsung.android.mas.internal.ot.ReconsentHelper;
import com.samsung.android.mas.internal.utils.AdLinkManager;

public class PreferenceCenterFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Every field except appBarLayout is set in onCreate. callback must be non-null by the time
     * the dialog closes, because it is called without a check.
     */
    private OTPublishersHeadlessSDK sdk;
    private OTEventListener listener;
    private CmpViewModel viewModel;
    private CmpUiModel model;
    private AppBarLayout appBarLayout;
    private CloseCallback callback;

    /**
     * Keeps the left, top and right margins and only zeroes the bottom one. It is used in Korea,
     * where a link line is shown for each purpose label.
     */
    private void setZeroBottomMargin(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * The back arrow confirms rather than discards: it saves any changes before closing.
     */
    private void bindBackButton(View toolbarBack) {
        toolbarBack.setOnClickListener(this::onConfirmClicked);
    }

    private String getPurposeOneDescription() {
        return model.getGroupDescription(1);
    }

    private String getPrivacyLink() {
        return model.getBannerLinkUrl();
    }

    private String getPrivacyLinkText() {
        return model.getBannerLinkLabel();
    }

    /**
     * Saving comes first because it reads the switch states from the dialog. callback.onClose then
     * lets the host, such as GcfSettingWrappingActivity, finish.
     */
    private void onConfirmClicked(View view) {
        saveChoices();
        dismiss();
        callback.onClose();
    }

    /**
     * fraction measures how far the app bar has collapsed, because offsets run from 0 down to
     * minus the scroll range. With a range of 200, an offset of -150 gives 0.75, and the title
     * fades in over the second half, so 0.75 gives it alpha 0.5. The collapsing toolbar title
     * fades out over the first half: an offset of -50 gives 0.25 and alpha 0.5. A zero range
     * counts as fully collapsed.
     */
    private void updateTitleAlpha(TextView titleTextView, TextView collapsingToolbarTitle, AppBarLayout appBarLayout, int verticalOffset) {
        float fraction;
        if (appBarLayout.getTotalScrollRange() == 0) {
            fraction = 1.0f;
        } else {
            fraction = -((float) verticalOffset / this.appBarLayout.getTotalScrollRange());
        }

        titleTextView.setAlpha(fraction < 0.5f ? 0.0f : (fraction - 0.5f) * 2.0f);
        collapsingToolbarTitle.setAlpha(-(fraction - 0.5f) * 2.0f);
    }

    /**
     * Handle row taps. The view argument is unused, and the switch state is only read when saving.
     */
    private static void toggleThirdParty(SwitchCompat thirdPartyUseSwitch, View p) {
        thirdPartyUseSwitch.toggle();
    }

    private static void togglePersonalizedAd(SwitchCompat personalizedAdSwitch, View l) {
        personalizedAdSwitch.toggle();
    }

    /**
     * Any back key event saves changes and closes, the same path as the back arrow, and the event
     * is consumed.
     */
    private boolean handleBackKey(DialogInterface d, int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveChoices();
            dismiss();
            callback.onClose();
            return true;
        }

        return false;
    }

    /**
     * The callback goes into the ViewModel as well, so a recreated fragment can still close its
     * host.
     */
    public static PreferenceCenterFragment newInstance(FragmentActivity activity,
                                                       OTEventListener listener, CloseCallback callback) {
        PreferenceCenterFragment fragmentOne = new PreferenceCenterFragment();
        CmpViewModel viewModel = new ViewModelProvider(activity).get(CmpViewModel.class);
        fragmentOne.viewModel = viewModel;
        viewModel.listener = listener;
        viewModel.callback = callback;

        return fragmentOne;
    }

    /**
     * In Korea the policy line shows purpose 1's description, linked to the configured policy URL;
     * elsewhere it shows the About text and link.
     */
    private void applyPolicyLinkStyle(TextView textView) {
        Context context;
        String text;
        String url;

        if (isKoreanRegion()) {
            context = getContext();
            text = getPurposeOneDescription();
            url = AdConfigLoader.getInstance().getPolicyUrl();
        } else {
            context = getContext();
            text = model.getAboutTextValue();
            url = model.getAboutLinkUrl();
        }

        applyLinkText(context, textView, text, url);
    }

    /**
     * Same rules as BaseCmpFragment.setLinkText: a null span leaves the existing text, and the
     * movement method makes the links tappable.
     */
    private void applyLinkText(Context context, TextView textView, String text, String url) {
        AdLinkManager linkManager = new AdLinkManager(context);
        Spannable linkText = linkManager.createLinkText(text, url, ContextCompat.getColor(context, R.color.gcf_popup_link_color));
        if (linkText != null) {
            textView.setText(linkText);
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * When the mas_isSeslUsingApp flag is false, custom thumb and track drawables replace the
     * theme's; when it is true, the switch keeps its theme look.
     */
    private void styleSwitch(SwitchCompat switchCompat) {
        boolean isSeslUsingApp = getResources().getBoolean(R.bool.mas_isSeslUsingApp);
        if (!isSeslUsingApp) {
            switchCompat.setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mas_switch_button_selector));
            switchCompat.setTrackDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mas_switch_track_selector));
        }
    }

    private String getAboutLink() {
        return model.getAboutLinkUrl();
    }

    private String getAboutText() {
        return model.getAboutTextValue();
    }

    /**
     * Compares both switches with the stored consent; any difference means saveChoices has to
     * write.
     */
    private boolean hasChanges() {
        SwitchCompat paSwitch = getDialog().findViewById(R.id.personalized_ad_switch);
        SwitchCompat tpSwitch = getDialog().findViewById(R.id.third_party_use_switch);
        return paSwitch.isChecked() != ReconsentHelper.hasPersoConsent(getContext()) ||
                tpSwitch.isChecked() != ReconsentHelper.hasThirdPartyConsent(getContext());
    }

    /**
     * With no change this returns early, so there is no SDK save and no listener call.
     */
    private void saveChoices() {
        if (!hasChanges())
            return;

        SwitchCompat paSwitch = (SwitchCompat)getDialog().findViewById(R.id.personalized_ad_switch);
        ConsentPreferences.setPersonalizedAdConsent(getContext(), paSwitch.isChecked());
        SwitchCompat tpSwitch;
        // Outside Korea the third-party consent follows the personalized ad switch
        if (isNonKoreanRegion()) {
            tpSwitch = paSwitch;
        } else {
            tpSwitch = (SwitchCompat) getDialog().findViewById(R.id.third_party_use_switch);
        }

        // Example outside Korea: a checked personalized ad switch stores both flags as true.
        ConsentPreferences.setThirdPartyUseConsent(getContext(), tpSwitch.isChecked());

        sdk.saveConsent("Preference Center - Confirm");
        if (listener != null) {
            listener.onPreferenceCenterConfirmChoices();
            listener.allSDKViewsDismissed("Preference Center - Confirm");
        }
    }

    private void bindBackKeyListener() {
        getDialog().setOnKeyListener(this::handleBackKey);
    }

    /**
     * The country code must equal "kr" exactly. A null code counts as non-Korean, because equals
     * is called on the literal.
     */
    private static boolean isKoreanRegion() {
        return "kr".equals(AdConfigLoader.getInstance().getCountryCode());
    }

    private static boolean isNonKoreanRegion() {
        return !"kr".equals(AdConfigLoader.getInstance().getCountryCode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = new OTPublishersHeadlessSDK(getContext());
        CmpViewModel viewModel = new ViewModelProvider(requireActivity()).get(CmpViewModel.class);
        this.viewModel = viewModel;
        listener = viewModel.listener;
        callback = viewModel.callback;

        model = new CmpUiModel(sdk);
        // Full-screen style with no title. It has to be set in onCreate, before DialogFragment
        // builds the dialog.
        this.setStyle(STYLE_NO_TITLE, R.style.dialog_fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pc, container, false);
        // The dialog already exists here, because DialogFragment builds it before inflating the
        // view, so its window and key listener can be set now.
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);

        ViewCompat.setAccessibilityPaneTitle(view, model.getMainText());

        ImageView toolbarBack = view.findViewById(R.id.toolbar_back);
        bindBackButton(toolbarBack);

        TextView titleTextView = view.findViewById(R.id.title_pc);
        titleTextView.setText(model.getMainText());
        TextView collapsingToolbarTitle = view.findViewById(R.id.collapsing_toolbar_title);
        collapsingToolbarTitle.setText(model.getMainText());
        // Kept in a field because updateTitleAlpha reads the scroll range from it. A layout
        // without an app bar simply skips the title fading.
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> {
                updateTitleAlpha(titleTextView, collapsingToolbarTitle, layout, verticalOffset);
            });
        }

        TextView mainInfoTextview = view.findViewById(R.id.pc_description);
        mainInfoTextview.setText(Html.fromHtml(model.getMainInfoText()));

        TextView policyTextView = view.findViewById(R.id.policy_link);
        applyPolicyLinkStyle(policyTextView);

        TextView personalizedAdTextview = view.findViewById(R.id.personalized_ad_text);
        personalizedAdTextview.setText(model.getGroupName(1));

        TextView thirdPartyUseTextview = view.findViewById(R.id.third_party_use_text);
        thirdPartyUseTextview.setText(model.getGroupName(2));

        TextView userIdTextView = view.findViewById(R.id.user_id);
        // Without a stored subject identifier, both its title and its value are hidden.
        if (SubjectIdStore.getSubjectIdentifier(getContext()) != null) {
            userIdTextView.setText(SubjectIdStore.getSubjectIdentifier(getContext()));
        } else {
            TextView userIdTitleView = view.findViewById(R.id.title_user_id);
            userIdTitleView.setVisibility(View.GONE);
            userIdTextView.setVisibility(View.GONE);
        }

        // Korean layout: the item labels get a different colour and lose their bottom margin, and
        // each gets a link line, with the banner link under purpose 1 and the About link under
        // purpose 2.
        if (isKoreanRegion()) {
            personalizedAdTextview.setTextColor(getResources().getColor(R.color.gcf_setting_kr_item_text_color));
            setZeroBottomMargin(personalizedAdTextview);
            TextView privacyLinkTextView = view.findViewById(R.id.pc_pa_link);
            privacyLinkTextView.setVisibility(View.VISIBLE);
            applyLinkText(getContext(), privacyLinkTextView, getPrivacyLinkText(), getPrivacyLink());

            thirdPartyUseTextview.setTextColor(getResources().getColor(R.color.gcf_setting_kr_item_text_color));
            setZeroBottomMargin(thirdPartyUseTextview);

            TextView aboutTextView = view.findViewById(R.id.pc_tp_link);
            aboutTextView.setVisibility(View.VISIBLE);
            applyLinkText(getContext(), aboutTextView, getAboutText(), getAboutLink());
        }

        bindBackKeyListener();

        SwitchCompat paSwitch = (SwitchCompat)view.findViewById(R.id.personalized_ad_switch);
        styleSwitch(paSwitch);

        ConstraintLayout paLayout = view.findViewById(R.id.personalized_ad_item);
        paLayout.setOnClickListener(l -> togglePersonalizedAd(paSwitch, l));
        // Switches start from the stored consent, which hasChanges later compares against.
        paSwitch.setChecked(ReconsentHelper.hasPersoConsent(getContext()));

        // Only in Korea is the third-party row shown, wired to its switch and started from the
        // stored consent.
        if (!isNonKoreanRegion()) {
            SwitchCompat tpSwitch = (SwitchCompat)view.findViewById(R.id.third_party_use_switch);
            styleSwitch(tpSwitch);

            ConstraintLayout tpLayout = view.findViewById(R.id.third_party_use_item);
            tpLayout.setOnClickListener(l -> toggleThirdParty(tpSwitch, l));
            tpSwitch.setChecked(ReconsentHelper.hasThirdPartyConsent(getContext()));
            tpLayout.setVisibility(View.VISIBLE);
            LinearLayout switchDivider = (LinearLayout)view.findViewById(R.id.bar_between_ad_switch);
            switchDivider.setVisibility(View.VISIBLE);
            // With a second row below it, the first row switches to the top-item background.
            paLayout.setBackgroundResource(R.drawable.ripple_setting_item_top_bg);
        }

        return view;
    }
}
