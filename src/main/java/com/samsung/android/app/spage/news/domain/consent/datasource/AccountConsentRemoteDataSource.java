package com.samsung.android.app.spage.news.domain.consent.datasource;

import com.samsung.android.app.spage.common.account.SamsungAccountConsentType;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface AccountConsentRemoteDataSource {
    Object fetchAccountInfo(Continuation continuation);

    Flow observeConsent(SamsungAccountConsentType samsungAccountConsentType);

    Object refreshConsents(Continuation continuation);

    Object revokeConsent(SamsungAccountConsentType samsungAccountConsentType, Continuation continuation);

    Object setConsentEnabled(boolean enabled, Continuation continuation);

    /**
     * Takes a consent type plus a long timestamp, the same pair that the local saveConsent takes.
     */
    Object updateConsent(SamsungAccountConsentType samsungAccountConsentType, long timestamp, Continuation continuation);
}
