/*
 * Declares the ad-service preference contract: synchronous checks for opt-out, enablement,
 * availability and the ad token and ids, suspending calls that reset, clear or change stored ad
 * state, and Flow streams that callers collect to react to state, consent and regulation changes.
 */
package com.samsung.android.app.spage.news.domain.adservice.repository;

import android.content.Context;

import com.samsung.android.app.spage.news.domain.adservice.entity.AdsConsentValue;
import com.samsung.android.app.spage.news.domain.adservice.entity.ConsentRegulation;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface AdServicePreferences {
    boolean isAdOptedOut();

    /**
     * The Continuation argument with an Object return is Kotlin's suspend calling convention: the
     * call returns either its result or a suspension marker, and later resumes through the
     * continuation.
     */
    Object resetAdPreferences(Continuation continuation);

    String getAdToken();

    String getAdAppId();

    String getAdUserId();

    Object clearAdData(Continuation continuation);

    boolean isAdServiceEnabled();

    Object setAdServiceEnabled(boolean enabled, Continuation continuation);

    Object updateAdServiceState(AdsConsentValue state, Continuation continuation);

    Flow<Boolean> observeAdState();

    Flow<Boolean> observeAdUpdates();

    Flow<ConsentRegulation> observeAdRequests();

    Flow<Boolean> observeAdToken();

    Flow<Boolean> observeAdConsent();

    boolean isAdServiceAvailable(Context context);

    Flow<AdsConsentValue> observeAdServiceEnabled();
}
