package com.samsung.android.app.spage.news.domain.apprating.repository;

import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingEvent;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface AppRatingRepository {
    Flow<Boolean> observeEligibility();

    Object setAppRatingShown(boolean shown, Continuation continuation);

    Flow observeRatingResult();

    Flow observeRatingPrompt();

    Flow observeRating(AppRatingEvent appRatingEvent);

    Object loadRatingState(Continuation continuation);

    Object clearRatingData(Continuation continuation);

    Object onUserEngagementEventHappened(AppRatingEvent appRatingEvent, Integer value, Continuation continuation);

    public static abstract class DefaultImpls {
        /**
         * Entry point for omitted default arguments. Bit 2 of mask marks value as omitted, and it
         * is then passed on as null.
         */
        public static Object onUserEngagementEventHappened(AppRatingRepository appRatingRepository, AppRatingEvent appRatingEvent, Integer value, Continuation continuation, int mask, Object handler) {
            // A non-null handler means a super call with defaults, which this form rejects.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onUserEngagementEventHappened");
            }
            if ((mask & 2) != 0) {
                value = null;
            }
            return appRatingRepository.onUserEngagementEventHappened(appRatingEvent, value, continuation);
        }
    }
}
