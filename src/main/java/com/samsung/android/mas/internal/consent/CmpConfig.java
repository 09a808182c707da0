/*
 * Snapshots the settings the consent SDK needs when it starts: country, whether TCF/GDPR applies,
 * device language, dark mode and a data-subject id. fromContext runs a new private builder, which
 * reads the AdConfigLoader and ConsentConfig singletons and the context's theme at that moment. It
 * then copies the builder fields into this immutable object through the builder's static getters.
 * A CmpConfig does not follow later changes to those sources, so callers must build a new one to
 * see them.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.utils.LocaleUtils;

/**
 * Every field is final and set once in the private constructor, so an instance can be shared
 * freely after construction.
 */
public class CmpConfig {

    public final String countryCode;
    public final boolean gdprEnabled;
    public final String languageCode;
    public final boolean darkMode;
    public final String dataSubjectId;


    /**
     * Only the builder can call this, after buildConfig has filled every builder field.
     */
    private CmpConfig(CmpConfigBuilder builder) {
        this.countryCode = CmpConfigBuilder.getCountryCode(builder);
        this.gdprEnabled = CmpConfigBuilder.isGdprEnabled(builder);
        this.languageCode = CmpConfigBuilder.getLanguageCode(builder);
        this.darkMode = CmpConfigBuilder.isDarkMode(builder);
        this.dataSubjectId = CmpConfigBuilder.getDataSubjectId(builder);
    }

    /**
     * Each call resolves every value again from the current global state, so two calls can return
     * different configs.
     */
    public static CmpConfig fromContext(Context context) {
        return CmpConfigBuilder.create(new CmpConfigBuilder(), context);
    }

    public static class CmpConfigBuilder {

        private String countryCode;
        private boolean gdprEnabled;
        private String languageCode;
        private boolean darkMode;
        private String dataSubjectId;

        private CmpConfigBuilder() {
        }

        public static String getCountryCode(CmpConfigBuilder b) {
            return b.countryCode;
        }

        public static boolean isGdprEnabled(CmpConfigBuilder b) {
            return b.gdprEnabled;
        }

        public static String getLanguageCode(CmpConfigBuilder b) {
            return b.languageCode;
        }

        public static String getDataSubjectId(CmpConfigBuilder b) {
            return b.dataSubjectId;
        }

        public static boolean isDarkMode(CmpConfigBuilder b) {
            return b.darkMode;
        }

        public static CmpConfig create(CmpConfigBuilder builder, Context context) {
            return builder.buildConfig(context);
        }


        /**
         * Fields are filled in before the constructor copies them, so this must be the only path
         * to new CmpConfig(this).
         */
        private CmpConfig buildConfig(Context context) {
            this.countryCode = resolveCountry();
            // The GDPR flag comes only from whether the ad configuration supports TCF.
            this.gdprEnabled = AdConfigLoader.getInstance().isTcfSupported();
            this.languageCode = resolveLanguage();
            this.darkMode = isDarkModeActive(context);
            this.dataSubjectId = resolveDataSubjectId(context);
            return new CmpConfig(this);
        }

        private static String resolveLanguage() {
            return LocaleUtils.getDeviceLanguage();
        }

        /**
         * MODE_NIGHT_FOLLOW_SYSTEM and MODE_NIGHT_UNSPECIFIED defer to the system configuration.
         * Any other value than these and MODE_NIGHT_YES means light.
         */
        private static boolean isDarkModeActive(Context context) {
            int currentMode = AppCompatDelegate.getDefaultNightMode();
            if (currentMode == AppCompatDelegate.MODE_NIGHT_YES) {
                return true;
            } else if (currentMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM || currentMode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) {
                // Masking keeps just the night bits of uiMode, so other UI-mode flags such as the
                // device type do not affect the comparison.
                int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                return uiMode == Configuration.UI_MODE_NIGHT_YES;
            }
            return false;
        }

        /**
         * A custom country from the ad configuration takes priority, and the configured country
         * code is the fallback.
         */
        private static String resolveCountry() {
            if (AdConfigLoader.getInstance().hasCustomCountry()) {
                return AdConfigLoader.getInstance().getCustomCountry();
            } else {
                return AdConfigLoader.getInstance().getCountryCode();
            }
        }

        /**
         * This returns null when no ConsentConfig instance exists. In a GCF-supported region it
         * returns the consent policy version, and otherwise the consent country code.
         */
        public static String resolveDataSubjectId(Context context) {
            if (ConsentConfig.getInstance() == null) {
                return null;
            }

            if (ConsentRegionHelper.isGcfSupported(context)) {
                return ConsentConfig.getInstance().getPolicyVersion();
            } else {
                return ConsentConfig.getInstance().getCountryCode();
            }
        }
    }
}
