package com.samsung.android.app.spage.news.domain.developer.repository;

import com.samsung.android.app.spage.news.domain.developer.model.DevAccountConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevAdConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevExtServerConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevLoggingConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevMainTabConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevReadConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevServerConfig;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.f_2;

/**
 * Plain getters and setters are synchronous. Only resetConfig and setIntegratedConsent take a
 * Continuation and may suspend.
 */
public interface DeveloperRepository {
   DevAccountConfig getAccountConfig();

   DevAdConfig getAdConfig();

   DevExtServerConfig getExtServerConfig();

   boolean getIntegratedConsentEnabled();

   DevLoggingConfig getLoggingConfig();

   DevMainTabConfig getMainTabConfig();

   DevReadConfig getReadConfig();

   DevServerConfig getServerConfig();

   String getString(String key, String defaultValue);

   String getURLString();

   boolean isAdTestEnabled();

   boolean isBannerTestEnabled();

   boolean isConfigNotLoaded();

   boolean isConsentForced();

   boolean isConsentTestEnabled();

   boolean isDebugLogEnabled();

   boolean isFakeAccountEnabled();

   boolean isFirstRun();

   boolean isLoggingEnabled();

   boolean isMigrated();

   boolean isOfflineMode();

   boolean isSectionTitleLegacyMode();

   boolean isSkipOnboarding();

   /**
    * Both observe methods return flows, so callers can react to changes instead of polling the
    * getters above.
    */
   f_2 observeConfigChanges();

   f_2 observeServerConfig();

   void putString(String key, String value);

   Object resetConfig(Continuation continuation);

   void setDebugLogEnabled(boolean enabled);

   void setFirstRun(boolean firstRun);

   Object setIntegratedConsent(boolean enabled, Continuation continuation);

   void setOfflineMode(boolean offlineMode);

   void setSkipOnboarding(boolean skipOnboarding);
}
