/*
 * Shows a settings page listing content providers, each with a bold name and description followed
 * by links to its terms and privacy policy. onCreate sets the layout and action bar title, then
 * bindProviderViews fills six TextViews. It builds their HTML with the format helpers, using URLs
 * from CardType. The Uber entries are hidden when the device country code is "kr".
 */
package com.samsung.android.app.spage.main.settings.legal;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.main.provider.CardType;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

public class ContentsProviderActivity extends SettingsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_provider_layout);

        ActionBar actionBar = getActionBar();

        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle(getString(R.string.settings_contents_provider_agreement_bixby_home_header));
        }

        bindProviderViews();
    }

    private void bindProviderViews() {
        TextView foursquareView = (TextView) findViewById(R.id.foursquare);
        TextView foursquareTermView = (TextView) findViewById(R.id.foursquare_terms);
        TextView foursquarePrivacyView = (TextView) findViewById(R.id.foursquare_policy);
        TextView uberView = (TextView) findViewById(R.id.uber);
        TextView uberTermsView = (TextView) findViewById(R.id.uber_terms);
        TextView uberPrivacyView = (TextView) findViewById(R.id.uber_policy);

        // Each URL is placed unchanged into an anchor's href by formatTermsLink or
        // formatPrivacyLink.
        String foursquareTermsUrl = CardType.termsUrl(CardType.Provider.FOURSQUARE);
        String foursquarePolicyUrl = CardType.privacyUrl(CardType.Provider.FOURSQUARE);
        String uberTermsUrl = CardType.termsUrl(CardType.Provider.UBER);
        String uberPolicyUrl = CardType.privacyUrl(CardType.Provider.UBER);

        // Html.fromHtml uses legacy mode. Links only respond to taps in views that get
        // LinkMovementMethod below; the header views get none.
        foursquareView.setText(Html.fromHtml(formatHeaderHtml(getString(R.string.settings_foursquare), getString(R.string.settings_foursquare_description)), Html.FROM_HTML_MODE_LEGACY));
        foursquareTermView.setText(Html.fromHtml(formatTermsLink(foursquareTermsUrl), Html.FROM_HTML_MODE_LEGACY));
        foursquarePrivacyView.setText(Html.fromHtml(formatPrivacyLink(foursquarePolicyUrl), Html.FROM_HTML_MODE_LEGACY));
        // The Uber description resource is itself a format string with three placeholders, which
        // formatUberDescription fills before the text is wrapped with the header.
        uberView.setText(Html.fromHtml(formatHeaderHtml(getString(R.string.settings_uber), formatUberDescription(getString(R.string.settings_uber_description))), Html.FROM_HTML_MODE_LEGACY));
        uberTermsView.setText(Html.fromHtml(formatTermsLink(uberTermsUrl), Html.FROM_HTML_MODE_LEGACY));
        uberPrivacyView.setText(Html.fromHtml(formatPrivacyLink(uberPolicyUrl), Html.FROM_HTML_MODE_LEGACY));
        foursquareTermView.setMovementMethod(LinkMovementMethod.getInstance());
        foursquarePrivacyView.setMovementMethod(LinkMovementMethod.getInstance());
        uberTermsView.setMovementMethod(LinkMovementMethod.getInstance());
        uberPrivacyView.setMovementMethod(LinkMovementMethod.getInstance());

        String countryCode = DeviceFeatures.getCountryCode();

        // Calling equalsIgnoreCase on the literal means a null country code simply fails the test
        // and leaves the Uber views visible.
        if ("kr".equalsIgnoreCase(countryCode)) {
            // Only visibility changes here; the text was already set above.
            uberView.setVisibility(View.GONE);
            uberTermsView.setVisibility(View.GONE);
            uberPrivacyView.setVisibility(View.GONE);
        }
    }

    private String formatHeaderHtml(final String header, final String description) {

        // For example, header "Name" and description "Desc" give "<br><b>Name</b><br>Desc"; the
        // leading break puts an empty line above each provider.
        return String.format("<br><b>%s</b><br>%s", new Object[]{header, description});
    }

    private String formatUberDescription(final String format) {

        // The second and third arguments are empty, so the slots that the detail screen fills with
        // privacy-policy link tags add nothing here, and the description stays plain text.
        return String.format(format, new Object[]{getString(R.string.settings_uber_samsung), "", ""});
    }

    private String formatTermsLink(final String url) {

        // For example, url "u" gives "-  <a href=u><u>" plus the terms label and "</u></a>"; the
        // dash and spaces form a list-style prefix.
        return String.format("-  <a href=%s><u>%s</u></a>", new Object[]{url, getString(R.string.settings_term_and_conditions)});
    }

    private String formatPrivacyLink(final String url) {

        // This has the same shape as formatTermsLink but uses the privacy policy label.
        return String.format("-  <a href=%s><u>%s</u></a>", new Object[]{url, getString(R.string.settings_privacy_policy)});
    }
}
