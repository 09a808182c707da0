/*
 * Singleton Function2 that calls c1.a from the material3 package, passing ErrorScreenLambdas'
 * retry lambda. It uses the same $changed guard as the other onboarding lambdas.
 * ErrorScreenLambdas keeps it as previewLambda under key 852528667.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose;

import androidx.compose.material3.c1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

import kotlin.e0;
import kotlin.jvm.functions.Function2;

// Renders the preview lambda for OnBoardingErrorScreenKt.
public final class ErrorScreenPreview implements Function2 {
    public static final ErrorScreenPreview INSTANCE = new ErrorScreenPreview();

    public final void render(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.h()) {
            if (o_2.H()) {
                o_2.Q(852528667, $changed, -1, "com.samsung.android.app.spage.news.ui.onboarding.view.compose.ComposableSingletons$OnBoardingErrorScreenKt.lambda-3.<anonymous> (OnBoardingErrorScreen.kt:145)");
            }
            // The retry lambda goes in as the eighth argument, so RetryButtonContent's screen is
            // drawn inside c1.a; the other leading arguments are nulls and zeros.
            c1.a(null, null, 0L, 0L, 0.0f, 0.0f, null, ErrorScreenLambdas.INSTANCE.getRetryLambda(), $composer, 12582912, 127);
            if (o_2.H()) {
                o_2.P();
            }
        } else {
            $composer.I();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        render((Composer) p1, ((Number) p2).intValue());
        return e0.a;
    }
}
