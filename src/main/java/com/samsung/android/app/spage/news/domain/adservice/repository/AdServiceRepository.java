/*
 * Contract for fetching, caching and tracking ads per slot. fetchAd suspends for a fresh result,
 * getCachedAd returns one synchronously from the same query, type, page and slot inputs, and
 * markAdShown, saveAdEvent and deleteAd update records by slot or query.
 */
package com.samsung.android.app.spage.news.domain.adservice.repository;

import com.samsung.android.app.spage.news.domain.adservice.entity.AdBiddingResult;
import com.samsung.android.app.spage.news.domain.adservice.entity.AdRecord;
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType;

import kotlin.coroutines.Continuation;

public interface AdServiceRepository {
    void deleteAd(String queryName);

    void saveAdEvent(String slotId, AdRecord records);

    AdBiddingResult getCachedAd(String queryName, AdType nativeAds, String page, String slotId);

    void markAdShown(String slotId);

    Object fetchAd(String query, AdType nativeAds, String page, String slotId, Continuation continuation);
}
