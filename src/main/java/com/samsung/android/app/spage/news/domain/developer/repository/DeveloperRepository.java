/*
 * Contract for reading and changing developer options: typed config snapshots, separate boolean
 * switches, free-form string entries by key, and two flows for observing changes. Most reads and
 * setters are plain calls. resetConfig and setIntegratedConsent take a Continuation and return
 * Object, the shape of Kotlin suspend functions, so they must be called from a coroutine.
 */
package com.samsung.android.app.spage.news.domain.developer.repository;

import com.samsung.android.app.spage.news.domain.developer.model.DevAccountConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevAdConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevExtServerConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevLoggingConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevMainTabConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevOnBoardingConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevReadConfig;
import com.samsung.android.app.spage.news.domain.developer.model.DevServerConfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface DeveloperRepository {
   DevAccountConfig getAccountConfig();

   DevAdConfig getAdConfig();

   DevExtServerConfig getExtServerConfig();

   boolean isIntegratedConsentEnabled();

   DevLoggingConfig getLocalConfig();

   DevMainTabConfig getDevPrefs();

   DevReadConfig getReadConfig();

   DevServerConfig getServerConfig();

   String getPrevAppVersionCode();

   /**
    * Counterpart of putString for arbitrary keys; the caller supplies the fallback value.
    */
   String getString(String key, String defaultValue);

   boolean isAdTestEnabled();

   boolean isBannerTestEnabled();

   boolean isConsentForced();

   boolean isConsentTestEnabled();

   boolean isDebugLogEnabled();

   boolean isFakeAccountEnabled();

   boolean isFakeAdInjected();

   boolean isFirstRun();

   boolean isLoggingEnabled();

   boolean isMigrated();

   boolean isNewsFeedEnabled();

   boolean isNotificationVisible();

   boolean isOfflineMode();

   boolean isServerDebugEnabled();

   boolean isSkipOnboarding();

   /**
    * Streams values over time instead of returning one snapshot, so collectors also see later
    * emissions.
    */
   Flow<Boolean> observeConfig();

   Flow<DevOnBoardingConfig> observeServerConfig();

   void putString(String key, String value);

   /**
    * Returns Object because a suspending call may hand back the coroutine suspension marker
    * instead of finishing at once.
    */
   Object resetConfig(Continuation<? super Unit> continuation);

   void setAdTestMode(boolean enabled);

   void setDebugMode(boolean enabled);

   Object setIntegratedConsent(boolean enabled, Continuation<? super Unit> continuation);

   void setLoggingEnabled(boolean enabled);

   void setNewsFeedEnabled(boolean enabled);
}
