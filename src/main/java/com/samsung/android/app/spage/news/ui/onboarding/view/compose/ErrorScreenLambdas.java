package com.samsung.android.app.spage.news.ui.onboarding.view.compose;

import androidx.compose.runtime.internal.c_2;

import kotlin.jvm.functions.Function2;

/**
 * Singleton holding the composable lambda instances used by the onboarding error screen.
 */
public final class ErrorScreenLambdas {
    /**
     * The keys passed to c_2.c here equal the ids each content class passes to o_2.Q, so change
     * them together.
     */
    public static final ErrorScreenLambdas INSTANCE = new ErrorScreenLambdas();

    /**
     * Lambda that renders the app title content.
     */
    public static Function2 contentLambda =
            c_2.c(
                    -233700497,
                    false,
                    ErrorScreenContent.INSTANCE);

    /**
     * Lambda that renders the onboarding error screen with a no-op retry callback.
     */
    public static Function2 retryLambda =
            c_2.c(
                    -1978924704,
                    false,
                    RetryButtonContent.INSTANCE);

    // Lambda that shows the retry lambda's content inside a material3 container.
    public static Function2 previewLambda =
            c_2.c(
                    852528667,
                    false,
                    ErrorScreenPreview.INSTANCE);

    /**
     * No getter is defined for previewLambda; it is read through its field.
     */
    public final Function2 getContentLambda() {
        return contentLambda;
    }

    public final Function2 getRetryLambda() {
        return retryLambda;
    }
}
