/*
 * Shows the content-provider agreement screen, with a multi-line action bar title and three text
 * lines, each naming a provider and linking its terms and privacy pages. Each line is built as an
 * HTML string, parsed into spans and made clickable. The last line is hidden when feature 2100 is
 * not supported.
 */
package com.samsung.android.app.spage.main.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.data.broker.feed.policy.FeaturePolicy;

public class ContentsProviderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_provider_layout);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.multiline_action_bar);
            ((TextView) actionBar.getCustomView().findViewById(R.id.custom_title)).setText(getString(R.string.settings_contents_provider_agreement, getString(R.string.app_name)));
        }
        bindProviderLinks();
    }

    private void bindProviderLinks() {
        TextView jalteren = (TextView) findViewById(R.id.jalteren);
        TextView foursquare = (TextView) findViewById(R.id.foursquare);
        TextView uber = (TextView) findViewById(R.id.uber);
        // Html.fromHtml turns the anchors into URL spans, and LinkMovementMethod makes them
        // respond to taps. Without it the links are drawn but do nothing.
        jalteren.setText(Html.fromHtml(buildAgreementText(R.string.settings_jalteren, "http://jalteren.com/terms/", "http://jalteren.com/privacy-policy/"), 0));
        jalteren.setMovementMethod(LinkMovementMethod.getInstance());
        foursquare.setText(Html.fromHtml(buildAgreementText(R.string.settings_foursquare, "https://foursquare.com/legal/terms", "https://foursquare.com/legal/privacy"), 0));
        foursquare.setMovementMethod(LinkMovementMethod.getInstance());
        uber.setText(Html.fromHtml(buildAgreementText(R.string.settings_uber, "https://www.uber.com/terms", "https://www.uber.com/privacy"), 0));
        uber.setMovementMethod(LinkMovementMethod.getInstance());
        if (!FeaturePolicy.isSupported(2100)) {
            // 8 is View.GONE, so the hidden line also takes no space in the layout.
            uber.setVisibility(8);
        }
    }

    private String buildAgreementText(int providerNameResId, String termUrl, String privacyUrl) {
        // For provider name P, terms label T and privacy label Q, this yields a bullet, then "P:
        // ", then two underlined anchors showing T and Q separated by a comma. The URLs are
        // inserted without quotes.
        return String.format("\u2022 %s: <a href=%s><u>%s</u></a>, <a href=%s><u>%s</u></a>", getString(providerNameResId), termUrl, getString(R.string.settings_term_and_conditions), privacyUrl, getString(R.string.settings_privacy_policy));
    }
}
