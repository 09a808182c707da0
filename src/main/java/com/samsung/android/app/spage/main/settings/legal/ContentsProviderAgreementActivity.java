/*
 * Hosts ContentsProviderAgreementFragment in the activity's content view, behind an action bar
 * that has the up arrow and no home icon.
 */
package com.samsung.android.app.spage.main.settings.legal;

import android.app.ActionBar;
import android.os.Bundle;

import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

public final class ContentsProviderAgreementActivity extends SettingsBaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupActionBar();

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so no duplicate is stacked.
        if (bundle == null) {

            showAgreementFragment();
        }
    }

    private void showAgreementFragment() {
        ContentsProviderAgreementFragment contentsProviderAgreementFragment = new ContentsProviderAgreementFragment();
        // The tag lets the restored fragment be found by name later.
        getFragmentManager().beginTransaction().replace(android.R.id.content, contentsProviderAgreementFragment, "ContentsProviderAgreementFragment").commit();
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();

        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }
}
