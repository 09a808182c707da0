/*
 * Shows the legal settings screen as a preference fragment hosted in the activity's content area.
 * The fragment loads its entries from XML and sets up Up navigation. In restricted regions it
 * removes the contents-provider entry; elsewhere it retitles that entry with the app name.
 */
package com.samsung.android.app.spage.main.settings;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.util.AppLog;
import com.samsung.android.app.spage.util.RegionUtils;

public class LegalActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug("LegalActivity", "onCreate()", new Object[0]);
        // A restored activity already gets its fragment back from the fragment manager, so the
        // fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            showLegalFragment();
        }
    }

    private void showLegalFragment() {
        replaceContent(new LegalFragment());
    }

    private void replaceContent(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    public static class LegalFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings_legal);
            ActionBar actionBar = getActivity().getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(false);
            }
            Preference legalContentsPreference = findPreference("pref.legal.contents");
            // The entry is looked up before the check because both branches need it. It is either
            // removed from the screen entirely or given a title formatted with the app name.
            if (RegionUtils.isRestrictedRegion) {
                getPreferenceScreen().removePreference(legalContentsPreference);
            } else {
                legalContentsPreference.setTitle(getString(R.string.settings_contents_provider_agreement, getString(R.string.app_name)));
            }
        }
    }
}
