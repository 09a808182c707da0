/*
 * Builds a developer settings screen that lists API call counts. setupPreferences adds a "Watch"
 * category to the preference screen. It then adds one read-only preference for each entry in the
 * counter's map, titled with the key and summarized with the count. The other overrides supply the
 * XML resource and the screen title, and clear a cached map after the view is destroyed.
 */
package com.samsung.android.app.spage.ui.settings.dev;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.datasource.api.tvplus.request.stats.ApiCallCounter;
import com.samsung.android.app.spage.ui.settings.BaseSettingsFragment;

import java.util.HashMap;
import java.util.Map;

public final class DeveloperApiRequestCountFragment extends BaseSettingsFragment {
   private HashMap cachedItems;

   @Override
   public void setupPreferences() {
      PreferenceScreen screen = this.getPreferenceScreen();
      PreferenceCategory category = new PreferenceCategory(screen.getContext());
      category.setTitle("Watch");
      screen.addPreference(category);

      // The map is read once per setup, so the list is a snapshot that does not refresh. An empty
      // map leaves only the empty category.
      for (Map.Entry<String, Long> entry : ApiCallCounter.getInstance().getCounts().entrySet()) {
         Preference preference = new Preference(screen.getContext());
         preference.setTitle(entry.getKey());
         // The Long is unboxed through Number and turned into text, so a count of 42 shows as the
         // summary "42".
         preference.setSummary(String.valueOf(((Number) entry.getValue()).longValue()));
         category.addPreference(preference);
      }

   }

   @Override
   public void clearCachedViews() {
      // The field is copied to a local, so the null check and the clear act on the same map.
      HashMap items = this.cachedItems;
      if (items != null) {
         items.clear();
      }

   }

   @Override
   public int getPreferencesXml() {
      return R.xml.preference_developer_settings_api_call;
   }

   @Override
   public String getTitle() {
      return "Api request count";
   }

   @Override
   public void onDestroyView() {
      // The superclass teardown runs first, and the cached map is emptied after it.
      super.onDestroyView();
      this.clearCachedViews();
   }
}
