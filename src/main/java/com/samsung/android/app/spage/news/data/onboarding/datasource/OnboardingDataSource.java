package com.samsung.android.app.spage.news.data.onboarding.datasource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Data source for onboarding persistence and availability checks.
 */
public interface OnboardingDataSource {
    /**
     * Boolean flows for onboarding checks; each emits again when its underlying state changes.
     */
    Flow<Boolean> observeOnboardingComplete();

    Flow<Boolean> observeValidLanguageAvailable();

    Flow<Boolean> observeValidCountryAvailable();

    Flow<Boolean> observeValidRegionAvailable();

    Flow<Boolean> observeValidDeviceIdAvailable();

    Flow<Boolean> observeLegalConsentIfAvailable();

    Flow observeOnboardingState();

    /**
     * Object-returning members are suspend functions that complete through the continuation.
     */
    Object saveLanguage(
        String languageTag,
        Continuation<? super Unit> continuation
    );

    Object saveCountry(
        String countryKey,
        Continuation<? super Unit> continuation
    );

    /**
     * The consent setters each take one boolean and complete with Unit.
     */
    Object setTermsConsent(
        boolean tabSelected,
        Continuation<? super Unit> continuation
    );

    Object setLocationConsent(
        boolean tabSelected,
        Continuation<? super Unit> continuation
    );

    Object setAnalyticsConsent(
        boolean tabSelected,
        Continuation<? super Unit> continuation
    );

    Object setMarketingConsent(
        boolean tabSelected,
        Continuation<? super Unit> continuation
    );

    Object setPersonalizationConsent(
        boolean tabSelected,
        Continuation<? super Unit> continuation
    );
}
