/*
 * Remote-side consent contract for a Samsung account. fetchAccountInfo resumes with a String,
 * while refreshConsents and setConsentEnabled resume with the resulting AccountConsentState.
 * revokeConsent resumes with a Long for the given type, updateConsent sends a timestamp for one
 * type, and observeConsent streams the state of a single consent type.
 */
package com.samsung.android.app.spage.news.domain.consent.datasource;

import com.samsung.android.app.spage.common.account.SamsungAccountConsentType;
import com.samsung.android.app.spage.news.domain.consent.model.AccountConsentState;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface AccountConsentRemoteDataSource {
    Object fetchAccountInfo(Continuation<? super String> continuation);

    Flow<AccountConsentState> observeConsent(SamsungAccountConsentType samsungAccountConsentType);

    Object refreshConsents(Continuation<? super AccountConsentState> continuation);

    Object revokeConsent(SamsungAccountConsentType samsungAccountConsentType, Continuation<? super Long> continuation);

    Object setConsentEnabled(boolean enabled, Continuation<? super AccountConsentState> continuation);

    Object updateConsent(SamsungAccountConsentType samsungAccountConsentType, long timestamp, Continuation<? super Unit> continuation);
}
