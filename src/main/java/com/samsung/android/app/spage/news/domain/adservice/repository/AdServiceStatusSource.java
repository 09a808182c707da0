/*
 * Exposes ad-service readiness as a snapshot check and as an observable Flow.
 */
package com.samsung.android.app.spage.news.domain.adservice.repository;

import kotlinx.coroutines.flow.Flow;

public interface AdServiceStatusSource {
    boolean isAdServiceReady();

    Flow<Boolean> observeAdServiceReady();
}
