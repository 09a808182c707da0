/*
 * Exposes static switches that forward a test-mode flag and a selected ad country index to
 * CountryProfiles, with the two constants as the index values setAdCountry is meant to take.
 */
package com.samsung.android.mas.ads.utils;

import com.samsung.android.mas.utils.CountryProfiles;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OutsideTestSettingsManager {
  public static final int SAMSUNG_AD_COUNTRY = 0;
  public static final int ADMOB_AD_COUNTRY = 1;

  public static void enableTestMode(boolean enabled) {
    CountryProfiles.setEnabled(enabled);
  }

  public static void setAdCountry(@AdCountry int adCountry) {
    CountryProfiles.setSelectedIndex(adCountry);
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface AdCountry {
  }
}
