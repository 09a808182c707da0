/*
 * Room DAO contract for legal consent rows: a Flow of rows by type, suspend lookups by guid or
 * did, and a suspend bulk insert.
 */
package com.samsung.android.app.spage.news.data.onboarding.db;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface LegalConsentDao {
    Flow<List<LegalConsentDbItem>> observeByType(String type);

    /**
     * Kotlin suspend function seen from Java: the list arrives through the Continuation.
     */
    Object findByGuid(String guid, Continuation<? super List<LegalConsentDbItem>> continuation);

    Object findByDid(String did, Continuation<? super List<LegalConsentDbItem>> continuation);

    Object insertAll(LegalConsentDbItem[] legalConsentDbItems, Continuation<? super Unit> continuation);
}
