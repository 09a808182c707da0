package com.samsung.android.app.spage.common.account;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.o0;

/**
 * Methods taking a Continuation are Kotlin suspend functions. Their Object result is either the
 * value or the coroutine suspension marker.
 */
public interface AccountRepository {
    void setSignState(SignState signState);

    SamsungAccountData getAccountData();

    o0 getLoginStateFlow();

    Object loadAccount(Continuation continuation);

    String getUserName();

    SignState getSignState();

    o0 getSignInFlow();

    o0 getSignOutFlow();

    o0 getAccountDataFlow();

    boolean isLoggedIn();

    void reset();

    Object refreshToken(boolean force, Continuation continuation);

    Object fetchAccount(boolean force, Continuation continuation);

    String getUserEmail();

    boolean isConsentAccepted();
}
