package com.samsung.android.app.spage.news.domain.withdraw;

import kotlin.coroutines.Continuation;

public interface WithdrawRepository {
    /**
     * Suspends; takes one string argument and nothing else.
     */
    Object withdraw(String str, Continuation continuation);
}
