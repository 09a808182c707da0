package com.samsung.android.app.spage.news.domain.briefing.repository;

import kotlin.coroutines.Continuation;

public interface BriefingLoader {
    /**
     * Suspends until the fetch finishes, and the result returns through the continuation.
     */
    Object fetchBriefing(Continuation continuation);
}
