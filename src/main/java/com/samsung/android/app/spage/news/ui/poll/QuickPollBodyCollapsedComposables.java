/*
 * Holds cached composable lambdas for the collapsed poll body, each built once at class load by
 * passing a renderer singleton to c_2.c with a fixed key. That key matches the one the renderer
 * passes to o_2.Q.
 */
package com.samsung.android.app.spage.news.ui.poll;

import kotlin.jvm.functions.Function2;

public final class QuickPollBodyCollapsedComposables {
   public static final QuickPollBodyCollapsedComposables Instance = new QuickPollBodyCollapsedComposables();
   public static Function2 ViewResultLambda = androidx.compose.runtime.internal.c_2.c(-720263420, false, QuickPollViewResultLabel.Instance);
   public static Function2 ContentLambda = androidx.compose.runtime.internal.c_2.c(-641936496, false, QuickPollBodyCollapsedContent.Instance);

   public final Function2 getViewResultLambda() {
      return ViewResultLambda;
   }
}
