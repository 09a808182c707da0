/*
 * Gives access to account state, session data, user details, consent, and login, sign-in, sign-out
 * and token flows. Methods taking a Continuation are Kotlin suspend functions seen from Java;
 * their Object result is either the value or the coroutine suspended marker.
 */
package com.samsung.android.app.spage.common.account;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

public interface AccountRepository {
    void setAccount(SignState signState);

    SamsungAccountData getSession();

    StateFlow<?> getLoginStateFlow();

    Object setMarketingConsent(boolean useCache, Continuation<? super SamsungAccountConsentData> continuation);

    String getUserName();

    SignState getAccount();

    StateFlow<SamsungAccountData> getSignInFlow();

    StateFlow<AccountResult> getSignOutFlow();

    StateFlow<AuthResponse> getTokenFlow();

    boolean isLoggedIn();

    void signOut();

    Object refreshToken(Continuation<? super AccountResult> continuation);

    Object updateConsent(boolean useAccessToken, Continuation<? super AccountAuth> continuation);

    String getUserEmail();

    boolean isConsentAccepted();
}
