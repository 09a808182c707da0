/*
 * Hosts a preference fragment that loads a settings screen from XML, shows the stored validation
 * key, country code and sales code as summaries, and acts on a switch when the screen closes. Each
 * getter reads the default shared preferences under the key of the preference it mirrors, so the
 * getters depend on initPreference having set the static preference fields first. When the
 * fragment is destroyed because its activity is finishing, a checked switch with no stored key is
 * turned off with a failure toast. In every other case of that path the card manifest is reloaded
 * and a toast reports which server is in use.
 */
package com.samsung.android.app.spage.main.settings.devmode;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifestUtils;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.util.AppContext;

public class PrePrdSettingsActivity extends PreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Replacing into android.R.id.content makes the fragment fill the whole activity window.
    getFragmentManager().beginTransaction().replace(android.R.id.content, new PrePrdSettingsFragment()).commit();
  }

  public static class PrePrdSettingsFragment extends PreferenceFragment {
    /**
     * These fields are static, so they are shared by every instance of the fragment and the latest
     * initPreference call overwrites them. onDestroy and the getters read them, so both need
     * onCreate to have run.
     */
    private static Preference switchPreference;
    private static Preference validationKeyPreference;
    private static Preference countryCodePreference;
    private static Preference salesCodePreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      initPreference();
    }

    @Override
    public void onDestroy() {
      super.onDestroy();
      // The switch is only acted on when there is no activity or the activity is finishing.
      // Destroying the fragment while the activity stays open does nothing.
      if (getActivity() != null && !getActivity().isFinishing()) {
        return;
      }

      if (((SwitchPreference) switchPreference).isChecked()) {
        // TextUtils.isEmpty treats both null and "" as empty, and the getter returns "" when no
        // key has been stored.
        if (TextUtils.isEmpty(getValidationKey())) {
          ((SwitchPreference) switchPreference).setChecked(false);
          Toast.makeText(getContext(), "Fail to request card list to Pre-PRD server, \nPlease enter your validation key",
              Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(getContext(), "Success to request card list to Pre-PRD server", Toast.LENGTH_LONG).show();
          CardManifestUtils.reloadManifest();
        }
      } else {
        CardManifestUtils.reloadManifest();
        Toast.makeText(getContext(), "Disconnect Pre-PRD server, and connect PRD server", Toast.LENGTH_LONG).show();
      }
    }

    private void initPreference() {
      AppLog2.debug("PrePrdSettingsFragment", "initPreference");
      // The resource must be inflated before findPreference, which cannot find keys that are not
      // yet on the screen.
      addPreferencesFromResource(R.xml.settings_devmode_preprd);

      switchPreference = findPreference("pre_prd_switch");
      validationKeyPreference = findPreference("pre_prd_validation_key");
      countryCodePreference = findPreference("pre_prd_country_code");
      salesCodePreference = findPreference("pre_prd_sales_code");

      // Summaries are set once here from the stored values; nothing in this class refreshes them
      // afterwards.
      validationKeyPreference.setSummary(getValidationKey());
      countryCodePreference.setSummary(getCountryCode());
      salesCodePreference.setSummary(getSalesCode());
    }

    private String getValidationKey() {
      // Uses the preference's own key, so it returns whatever that preference persisted, or "" if
      // nothing is stored.
      return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
          .getString(validationKeyPreference.getKey(), "");
    }

    private String getCountryCode() {
      return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
          .getString(countryCodePreference.getKey(), "");
    }

    private String getSalesCode() {
      return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
          .getString(salesCodePreference.getKey(), "");
    }
  }
}
