/*
 * Serves as retryLambda in ErrorScreenLambdas, which ErrorScreenPreview places inside c1.a. render
 * follows the same $changed guard and o_2.Q/o_2.P bracketing as the other onboarding lambdas.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.ServiceCheckState;

import kotlin.e0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Renders OnBoardingErrorScreen with the TimePollution state and a no-op retry callback.
public final class RetryButtonContent implements Function2 {
    public static final RetryButtonContent INSTANCE = new RetryButtonContent();

    /**
     * Body of the retry callback; it returns e0.a and has no other effect.
     */
    public static final e0 onRetryClick() {
        return e0.a;
    }

    public final void render(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.h()) {
            if (o_2.H()) {
                o_2.Q(-1978924704, $changed, -1, "com.samsung.android.app.spage.news.ui.onboarding.view.compose.ComposableSingletons$OnBoardingErrorScreenKt.lambda-2.<anonymous> (OnBoardingErrorScreen.kt:146)");
            }
            ServiceCheckState.TimePollution state = ServiceCheckState.TimePollution.INSTANCE;
            // A new callback is stored through $composer.q only when $composer.z() returns
            // Composer.a.a(); otherwise the stored object is cast back and reused, so one
            // Function0 reaches OnBoardingErrorScreen on each pass. S(-1266745954) and M() bracket
            // this lookup and must stay paired.
            $composer.S(-1266745954);
            Object cached = $composer.z();
            if (cached == Composer.a.a()) {
                cached = (Function0) () -> onRetryClick();
                $composer.q(cached);
            }
            Function0 onRetry = (Function0) cached;
            $composer.M();
            OnBoardingErrorScreenKt.OnBoardingErrorScreen(state, onRetry, $composer, 54);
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
