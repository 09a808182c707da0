/*
 * Shows a fixed PPMT terms detail page. The title and body strings are picked by isVZWDevice,
 * joined into simple HTML and rendered in a TextView. A receiver registered in onCreate and
 * unregistered in onDestroy closes the page on the dock-or-home action for a user who is not yet
 * current. The action-bar home button also closes it.
 */
package com.samsung.android.bixby.integratedprovision.screen.tos;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.samsung.android.bixby.integratedprovision.AppResources;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

public class TermsDetailScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.layout.terms_detail_view_layout);

        // The action bar can be null depending on the theme, in which case the title and up button
        // are skipped.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (ProvisioningUtils.isVZWDevice()) {
                actionBar.setTitle(getString(AppResources.string.tnc_ppmt_terms_agreement_detail_title_vzw));
            } else {
                actionBar.setTitle(getString(AppResources.string.term_detail_title_ppmt_us));
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setupTermsText();

        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("com.samsung.android.action.START_DOCK_OR_HOME");
        registerReceiver(finishReceiver, finishFilter);
    }

    private void setupTermsText() {
        TextView termsView = (TextView) findViewById(AppResources.id.tv_ppmt_detail);
        if (ProvisioningUtils.isVZWDevice()) {
            // The flag-taking Html.fromHtml exists only from API 24; on older versions termsView
            // is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String termsInHtml = buildTermsHtml(AppResources.string.tnc_ppmt_terms_agreement_detail_title_vzw,
                                                    AppResources.string.tnc_ppmt_terms_agreement_detail_description1_vzw,
                                                    AppResources.string.tnc_ppmt_terms_agreement_detail_description2_vzw);
                termsView.setText(Html.fromHtml(termsInHtml, Html.FROM_HTML_MODE_LEGACY));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String termsInHtml = buildTermsHtml(AppResources.string.tnc_ppmt_terms_agreement_detail_title_us,
                                                    AppResources.string.tnc_ppmt_terms_agreement_detail_description1_us,
                                                    AppResources.string.tnc_ppmt_terms_agreement_detail_description2_us);
                termsView.setText(Html.fromHtml(termsInHtml, Html.FROM_HTML_MODE_LEGACY));
            }
        }
    }

    private String buildTermsHtml(int titleResId, int paragraph1ResId, int paragraph2ResId) {
        // Example: title T and paragraphs A and B give <b>T</b><br><br>A<br><br>B. The strings are
        // not escaped, so any markup inside them is rendered.
        return String.format("<b>%s</b><br><br>%s<br><br>%s", getString(titleResId), getString(paragraph1ResId), getString(paragraph2ResId));
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a user who is not yet current is closed; for a current user the page stays
            // open.
            if (!ProvisioningUtils.isCurrentUser()) {
                TermsDetailScreen.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; a receiver left registered would leak.
        unregisterReceiver(finishReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean ret;
        switch (menuItem.getItemId()) {
            // Home finishes the page instead of navigating to a parent activity.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(menuItem);
        }
        return ret;
    }
}
