package com.samsung.android.app.spage.news.domain.consent.repository;

import com.samsung.android.app.spage.common.account.SamsungAccountConsentType;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.f_2;

/**
 * Each Object-returning member takes a Continuation, the Kotlin suspend form, and may return the
 * suspension marker instead of its result.
 */
public interface ConsentRepository {
   Object fetchConsent(SamsungAccountConsentType consentType, Continuation continuation);

   f_2 observeConsent(SamsungAccountConsentType consentType);

   Object requestConsent(String accountId, String accessToken, Continuation continuation);

   Object saveConsentTime(SamsungAccountConsentType consentType, long time, Continuation continuation);

   Object setConsent(SamsungAccountConsentType consentType, boolean agreed, Continuation continuation);

   Object updateConsent(SamsungAccountConsentType consentType, boolean agreed, Continuation continuation);
}
