/*
 * Local store of Samsung account consent. loadConsent resumes with a Long for a consent type, and
 * saveConsent writes a long timestamp for one type. observeLocalConsent streams
 * AccountConsentState per type, and storeConsentState persists a whole state object.
 */
package com.samsung.android.app.spage.news.domain.consent.datasource;

import com.samsung.android.app.spage.common.account.SamsungAccountConsentType;
import com.samsung.android.app.spage.news.domain.consent.model.AccountConsentState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface AccountConsentLocalDataSource {
    Object loadConsent(SamsungAccountConsentType samsungAccountConsentType, Continuation<? super Long> continuation);

    Flow<AccountConsentState> observeLocalConsent(SamsungAccountConsentType samsungAccountConsentType);

    Object saveConsent(SamsungAccountConsentType samsungAccountConsentType, long timestamp, Continuation<? super Unit> continuation);

    Object storeConsentState(AccountConsentState accountConsentState, Continuation<? super Unit> continuation);
}
