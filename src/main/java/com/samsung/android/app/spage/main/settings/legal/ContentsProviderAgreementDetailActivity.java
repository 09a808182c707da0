/*
 * Shows one content provider's agreement details, chosen by the "cp" extra, and lets the user
 * change consent. onCreate puts a save button into the action bar and reads the "cp" and "from"
 * extras. bindViews then sets the description, links, title and checkbox text for that provider.
 * Unless the screen was opened from "OobeAgreement", the agreement row, date and save button are
 * shown; postAgreementSave loads the stored consent and date into them, and saving writes the
 * checkbox state under the provider's preference key and closes the screen. applyWindowStyle picks
 * the save button's background from a system button-shape setting.
 */
package com.samsung.android.app.spage.main.settings.legal;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.internalcpi.time.format.DateFormatUtils;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.common.util.ViewUtils;
import com.samsung.android.app.spage.common.util.executor.BackgroundExecutor;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.provider.CardType;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

public class ContentsProviderAgreementDetailActivity extends SettingsBaseActivity {

    /**
     * applyTexts uses this field to set the provider title.
     */
    private ActionBar actionBar;
    TextView agreeDateView;
    CheckBox agreementCheckBox;
    private LinearLayout agreementLayout;
    private TextView checkboxText;
    private TextView descriptionAbove;
    private TextView descriptionBelow1;
    private TextView descriptionBelow2;
    /**
     * The value "OobeAgreement" hides the consent controls in setupSaveButton.
     */
    private String from;
    private TextView privacyPolicyView;
    /**
     * Selects the description branch, the URLs, the title and the preference key used for saving.
     */
    private CardType.Provider provider; // cp name
    Button saveButton;
    private TextView termsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contents_provider_detail_layout);

        actionBar = getActionBar();

        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);

            actionBar.setDisplayShowCustomEnabled(true);
            View inflatedView = LayoutInflater.from(this).inflate(R.layout.content_providers_detail_save_text, null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(Gravity.END);
            actionBar.setCustomView(inflatedView, layoutParams);
            // The button lives in the custom action bar view, so it is found only after
            // setCustomView and is assigned only when an action bar exists.
            saveButton = (Button) findViewById(R.id.content_providers_detail_save);
        }

        Intent intent = new Intent(getIntent());
        provider = CardType.fromName(intent.getStringExtra("cp"));
        from = intent.getStringExtra("from");

        bindViews();
    }

    private void bindViews() {
        descriptionAbove = (TextView) findViewById(R.id.tv_cp_description_above);
        descriptionBelow1 = (TextView) findViewById(R.id.tv_cp_description_below_1);
        descriptionBelow2 = (TextView) findViewById(R.id.tv_cp_description_below_2);
        privacyPolicyView = (TextView) findViewById(R.id.tv_cp_privacy_policy);
        termsView = (TextView) findViewById(R.id.tv_cp_terms_and_conditions);
        agreeDateView = (TextView) findViewById(R.id.tv_cp_agree_date);
        agreementLayout = (LinearLayout) findViewById(R.id.cp_detail_agreement_layout);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_cp_detail);
        checkboxText = (TextView) findViewById(R.id.tv_cp_detail);

        // Tapping the label toggles the box, so the whole row acts as the checkbox.
        checkboxText.setOnClickListener(view -> {
            boolean checked = agreementCheckBox.isChecked();
            agreementCheckBox.setChecked(!checked);
        });

        // Only FOURSQUARE and UBER set the upper description; any other provider keeps the
        // layout's default text.
        switch (provider) {
            case FOURSQUARE:
                descriptionAbove.setText(getString(R.string.settings_foursquare_description));
                break;
            case UBER:
                String descriptionAboveText = getString(R.string.settings_uber_description);
                descriptionAbove.setText(Html.fromHtml(formatUberText(descriptionAboveText), Html.FROM_HTML_MODE_LEGACY));
                descriptionAbove.setLinkTextColor(Color.BLACK);
                // Black link color and LinkMovementMethod make the privacy-policy anchor embedded
                // by formatUberText visible and tappable.
                descriptionAbove.setMovementMethod(LinkMovementMethod.getInstance());

                break;
            default:
                break;
        }
        applyTexts(CardType.termsUrl(provider), CardType.privacyUrl(provider), getString(provider.getTitleResId()));
        setupSaveButton(CardType.prefKey(provider));
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());

        applyWindowStyle();
    }

    private String formatUberText(final String format) {
        String privacyPolicyLink = String.format("<a href=%s><b><u>", "privacypolicy://home/");
        String privacyPolicyLinkEnd = "</u></b></a>";
        // The resource text decides which words sit between the opening and closing tags, so only
        // that span becomes the link.
        return String.format(format, new Object[]{getString(R.string.settings_uber_samsung), privacyPolicyLink, privacyPolicyLinkEnd});
    }

    private String formatTermsLink(final String term) {
        // Unlike the listing page, there is no leading dash here because each link has its own
        // view.
        return String.format("<a href=%s><u>%s</u></a>", new Object[]{term, getString(R.string.settings_term_and_conditions)});
    }

    private String formatPrivacyLink(final String policy) {
        return String.format("<a href=%s><u>%s</u></a>", new Object[]{policy, getString(R.string.settings_privacy_policy)});
    }

    private void applyTexts(final String terms, final String policy, final String title) {
        actionBar.setTitle(title);
        termsView.setText(Html.fromHtml(formatTermsLink(terms), Html.FROM_HTML_MODE_LEGACY));
        termsView.setLinkTextColor(Color.BLACK);
        privacyPolicyView.setText(Html.fromHtml(formatPrivacyLink(policy), Html.FROM_HTML_MODE_LEGACY));
        privacyPolicyView.setLinkTextColor(Color.BLACK);
        // The provider title fills the placeholder in both lower descriptions.
        descriptionBelow1.setText(getString(R.string.cp_description_below, new Object[]{title}));
        descriptionBelow2.setText(getString(R.string.cp_description_below_add, new Object[]{title}));
        // Countries flagged as GDPR get a different checkbox wording.
        if (DeviceFeatures.isGdprCountry(this)) {
            checkboxText.setText(R.string.privacy_agreement_checkbox_text_gdpr);
        } else {
            checkboxText.setText(R.string.privacy_agreement_checkbox_text);
        }
    }

    private void setupSaveButton(final String key) {

        // Opened from the OOBE agreement flow, the screen is informational only: postAgreementSave
        // never runs here and the save listener is never attached.
        if (null != from && "OobeAgreement".equals(from)) {
            ViewUtils.setVisibility(agreeDateView, View.GONE);
            ViewUtils.setVisibility(agreementLayout, View.GONE);
            ViewUtils.setVisibility(saveButton, View.GONE);
        } else {
            ViewUtils.setVisibility(agreeDateView, View.VISIBLE);
            ViewUtils.setVisibility(agreementLayout, View.VISIBLE);
            ViewUtils.setVisibility(saveButton, View.VISIBLE);
            // Delay 0 loads the current consent and date as soon as possible when the screen
            // opens.
            postAgreementSave(key, 0);
            saveButton.setOnClickListener(view -> {
                // The checkbox state is written before finish; the reload is then queued with a
                // 100 ms delay.
                PreferenceHelper.putBoolean(key, agreementCheckBox.isChecked());
                postAgreementSave(key, 100L);
                finish();
            });
        }
    }

    final void postAgreementSave(final String key, final long delay) {
        // The whole reload goes through runOnWorkerThreadDelayed after delay milliseconds.
        BackgroundExecutor.runOnWorkerThreadDelayed(() -> {
            // The default is true, so a provider with no stored value shows as agreed.
            boolean agreed = PreferenceHelper.getBoolean(key, true);
            agreementCheckBox.setChecked(agreed);
            // A timestamp is read under the same key as the consent flag.
            long agreedAt = PreferenceHelper.getLong(key);
            if (agreedAt == 0L) {
                // no time stored for this provider, use the time the OOBE agreement was accepted
                try {
                    // The fallback is stored as a string; its default "0" parses to 0, and a parse
                    // failure is logged with agreedAt left at 0.
                    agreedAt = Long.parseLong(PreferenceHelper.getString("pref.oobe.agreed_at_millis", "0"));
                } catch (Exception e) {
                    AppLog2.logError("ContentsProviderAgreementDetailActivity", "parseLong_error", e.getMessage());
                }
            }
            // When both sources give 0, there is no time to show, so the date line is hidden.
            if (agreedAt == 0L) {
                ViewUtils.setVisibility(agreeDateView, View.GONE);
            } else {
                ViewUtils.setVisibility(agreeDateView, View.VISIBLE);
                // The agree or disagree wording follows the stored flag, and the timestamp is
                // formatted with a space as the separator.
                agreeDateView.setText(getString(agreed ? R.string.privacy_agree_date : R.string.privacy_disagree_date,
                        DateFormatUtils.formatDateTime(this, agreedAt, false, " ")));
            }
        }, delay);
    }

    private void applyWindowStyle() {
        BackgroundExecutor.runOnMainThread(() -> {
            // follows the system "show button background" accessibility setting
            boolean showButtonShape = Settings.System.getInt(getContentResolver(), "show_button_background", 0) == 1;
            BackgroundExecutor.runOnWorkerThread(() -> {
                // A hidden button, as on the OOBE path, keeps its layout background.
                if (saveButton.getVisibility() == View.VISIBLE) {
                    if (showButtonShape) {
                        AppLog2.log("ContentsProviderAgreementDetailActivity", "show button shape");
                        saveButton.setBackgroundResource(R.drawable.button_shape_drawable_stroke_white);
                    } else {
                        AppLog2.log("ContentsProviderAgreementDetailActivity", "hide button shape");
                        saveButton.setBackgroundResource(R.drawable.ripple_effect_borderless);
                    }
                }
            });
        });
    }
}
