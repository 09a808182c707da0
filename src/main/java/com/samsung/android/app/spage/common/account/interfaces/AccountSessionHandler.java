/*
 * Declares token request and token refresh operations that take a Kotlin coroutine Continuation
 * and return Object, plus a plain call to clear the session.
 */
package com.samsung.android.app.spage.common.account.interfaces;

import kotlin.coroutines.Continuation;

public interface AccountSessionHandler {

    Object requestToken(Continuation continuation);

    Object refreshToken(Continuation continuation);

    void clearSession();
}
