package com.samsung.android.app.spage.news.domain.onboarding.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Reads are split between suspend loads and flows, and only agreement and region have both a load
 * and a save.
 */
public interface OnboardingLocalSource {
    Object loadAgreement(Continuation continuation);

    Object loadRegion(Continuation continuation);

    Flow<Boolean> observeAgreement();

    Flow observeConfig();

    Flow<Boolean> observeLocale();

    Flow observeNotices();

    Flow observeRegion();

    Flow observeTheme();

    Object resetAll(Continuation continuation);

    Object saveAgreement(boolean agreed, Continuation continuation);

    Object saveRegion(String region, Continuation continuation);
}
