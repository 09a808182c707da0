/*
 * Singleton Function2 that calls OnBoardingErrorScreenKt.appTitleContent when invoked.
 * ErrorScreenLambdas wraps INSTANCE with c_2.c under key -233700497, the same key this class
 * passes to o_2.Q.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

import kotlin.e0;
import kotlin.jvm.functions.Function2;

// Renders the content lambda for OnBoardingErrorScreenKt.
public final class ErrorScreenContent implements Function2 {
    public static final ErrorScreenContent INSTANCE = new ErrorScreenContent();

    public final void render(Composer $composer, int $changed) {
        // Draws when the low two bits of $changed are not 2 (for example $changed = 0), or when
        // they are 2 (for example 6) but $composer.h() is false.
        if (($changed & 3) != 2 || !$composer.h()) {
            if (o_2.H()) {
                o_2.Q(-233700497, $changed, -1, "com.samsung.android.app.spage.news.ui.onboarding.view.compose.ComposableSingletons$OnBoardingErrorScreenKt.lambda-1.<anonymous> (OnBoardingErrorScreen.kt:107)");
            }
            OnBoardingErrorScreenKt.appTitleContent($composer, 0);
            if (o_2.H()) {
                o_2.P();
            }
        } else {
            $composer.I();
        }
    }

    /**
     * p1 must be a Composer and p2 a Number, or the casts throw ClassCastException.
     */
    @Override
    public Object invoke(Object p1, Object p2) {
        render((Composer) p1, ((Number) p2).intValue());
        return e0.a;
    }
}
