package com.samsung.android.app.spage.news.domain.ureca.repository;

import kotlin.coroutines.Continuation;

/**
 * Suspends; the result type is not declared, so callers must cast it.
 */
public interface UrecaRepository {
    Object fetchUrecaStatus(Continuation continuation);
}
