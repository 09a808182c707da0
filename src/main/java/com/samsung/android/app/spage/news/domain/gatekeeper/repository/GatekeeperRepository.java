package com.samsung.android.app.spage.news.domain.gatekeeper.repository;

import kotlin.coroutines.Continuation;

/**
 * clearCache and reset are synchronous, while checkAccess, fetchAccessToken and updateAccess
 * suspend.
 */
public interface GatekeeperRepository {
   Object checkAccess(String key, Continuation continuation);

   void clearCache();

   Object fetchAccessToken(String first, String second, Continuation continuation);

   void reset();

   Object updateAccess(boolean allowed, String key, Continuation continuation);
}
