package com.samsung.android.app.spage.news.domain.push.repository;

import com.samsung.android.app.spage.news.domain.push.entity.PushToken;
import com.samsung.android.app.spage.news.domain.push.entity.PushType;
import com.samsung.android.app.spage.news.domain.push.listener.PushTokenListener;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface PushTokenRepository {

    // Fills in Kotlin default arguments; a non-null marker means an unsupported super call.
    public static abstract class PushRepositoryDefaults {
        /**
         * Bit 1 of mask marks force as omitted and defaults it to true; e.g. mask 0 keeps the
         * passed force, and mask 1 makes it true.
         */
        public static Object registerToken$default(PushTokenRepository pushTokenRepository, boolean force, Continuation continuation, int mask, Object marker) {
            // Throws before any default is applied when marker is non-null.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: registerToken-gIAlu-s");
            }
            if ((mask & 1) != 0) {
                force = true;
            }
            return pushTokenRepository.registerToken(force, continuation);
        }

        /**
         * Same default as registerToken: an omitted force becomes true.
         */
        public static Object updateToken$default(PushTokenRepository pushTokenRepository, boolean force, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateToken-gIAlu-s");
            }
            if ((mask & 1) != 0) {
                force = true;
            }
            return pushTokenRepository.updateToken(force, continuation);
        }
    }

    Object addTokenListener(PushTokenListener pushTokenListener, Continuation continuation);

    Object deleteToken(Continuation continuation);

    Object fetchToken(Continuation continuation);

    Flow observeToken();

    Object refreshToken(Continuation continuation);

    /**
     * Suspend function; callers that omit force go through registerToken$default and get true.
     */
    Object registerToken(boolean force, Continuation continuation);

    Object saveInfo(PushType pushType, Continuation continuation);

    Object saveToken(PushToken pushToken, Continuation continuation);

    Flow observeRegistration();

    Object updateToken(boolean force, Continuation continuation);

    Object unregisterToken(Continuation continuation);

    Object uploadInfo(PushType pushType, Continuation continuation);
}
