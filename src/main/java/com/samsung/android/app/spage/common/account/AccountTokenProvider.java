/*
 * Kotlin suspend call that requests an access token for a login id, yielding a ProfileResponse.
 */
package com.samsung.android.app.spage.common.account;

import kotlin.coroutines.Continuation;

public interface AccountTokenProvider {
    Object requestAccessToken(String loginId, Continuation<? super ProfileResponse> continuation);
}
