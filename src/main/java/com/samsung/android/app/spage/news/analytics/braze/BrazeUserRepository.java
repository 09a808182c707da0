package com.samsung.android.app.spage.news.analytics.braze;

import kotlin.coroutines.Continuation;

/**
 * Coroutine-style access to user attributes: each method takes a Continuation and returns either
 * its result or a suspension marker.
 */
public interface BrazeUserRepository {

    Object upsertUserAttribute(String field, String newValue, boolean save, Continuation continuation);

    Object findUserAttribute(String field, Continuation continuation);

    Object syncUserProfile(String userId, String cookie, String language, String region, Continuation continuation);
}
