/*
 * Shows the legal settings list, loaded from an XML preference resource, in a fragment placed in
 * the activity's content view. The fragment also sets up the up arrow and, depending on
 * DeviceFeatures.hideContentsProvider, either removes the contents-provider entry or gives it the
 * Bixby Home header title.
 */
package com.samsung.android.app.spage.main.settings.legal;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

public class LegalActivity extends SettingsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog2.log("LegalActivity", "onCreate()");
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            showLegalFragment();
        }
    }

    private void showLegalFragment() {
        showFragment(new LegalPreferenceFragment());
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction t = getFragmentManager().beginTransaction();
        // The tag is the fragment's simple class name, here "LegalPreferenceFragment".
        t.replace(android.R.id.content, fragment, fragment.getClass().getSimpleName());
        t.commit();
    }

    public static class LegalPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings_legal);

            ActionBar actionBar = getActivity().getActionBar();
            if (null != actionBar) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(false);
            }

            if (DeviceFeatures.hideContentsProvider) {
                // The key "pref.legal.contents" must exist in settings_legal, because both
                // branches look it up.
                getPreferenceScreen().removePreference(findPreference("pref.legal.contents"));
            } else {
                findPreference("pref.legal.contents").setTitle(getString(R.string.settings_contents_provider_agreement_bixby_home_header));
            }
        }
    }
}
