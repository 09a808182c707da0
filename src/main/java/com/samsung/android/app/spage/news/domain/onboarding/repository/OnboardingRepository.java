package com.samsung.android.app.spage.news.domain.onboarding.repository;

import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentSource;
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType;

import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface OnboardingRepository {

    // Fills in Kotlin default arguments; a non-null marker means an unsupported super call.
    public static abstract class DefaultImpls {
        /**
         * Bit 1 of mask marks refresh as omitted, which makes it true; e.g. mask 1 calls
         * loadServerLegal(true, continuation).
         */
        public static Object loadServerLegal$default(OnboardingRepository onboardingRepository, boolean refresh, Continuation continuation, int mask, Object marker) {
            // Checked first, so an unsupported call throws before any default is applied.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadServerLegal");
            }
            if ((mask & 1) != 0) {
                refresh = true;
            }
            return onboardingRepository.loadServerLegal(refresh, continuation);
        }

        /**
         * Bit 1 would be flow, so bit 2 covers enabled; e.g. mask 2 forces enabled true, while
         * mask 1 leaves it as passed.
         */
        public static void updateDeviceInfo$default(OnboardingRepository onboardingRepository, Flow flow, boolean enabled, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateDeviceInfo");
            }
            if ((mask & 2) != 0) {
                enabled = true;
            }
            onboardingRepository.updateDeviceInfo(flow, enabled);
        }
    }

    Object loadPolicies(Continuation continuation);

    Object loadServerLegal(boolean refresh, Continuation continuation);

    Object loadState(Continuation continuation);

    Flow observeLegal();

    Flow observeOnboardingFlag();

    Flow observeProfile(ConsentType consentType);

    Flow observeState();

    Object resetOnboarding(Continuation continuation);

    Object saveProfile(ConsentType consentType, ConsentSource consentSource, Continuation<? super String> continuation);

    Object saveSettings(Map map, Continuation continuation);

    void updateDeviceInfo(Flow flow, boolean enabled);
}
