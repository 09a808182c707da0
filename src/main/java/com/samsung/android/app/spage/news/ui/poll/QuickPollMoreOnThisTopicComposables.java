/*
 * Builds three cached composable lambdas once at class load, one each for the label, the button
 * and the surface. Each wraps a renderer singleton under the key that renderer passes to o_2.Q.
 * The surface renderer fetches MoreButtonLambda through the getter, so both share one button
 * instance.
 */
package com.samsung.android.app.spage.news.ui.poll;

import kotlin.jvm.functions.Function2;

public final class QuickPollMoreOnThisTopicComposables {
   public static final QuickPollMoreOnThisTopicComposables Instance = new QuickPollMoreOnThisTopicComposables();
   public static Function2 MoreLabelLambda = androidx.compose.runtime.internal.c_2.c(-1558251898, false, QuickPollMoreLabel.Instance);
   public static Function2 MoreButtonLambda = androidx.compose.runtime.internal.c_2.c(1555463362, false, QuickPollMoreButton.Instance);
   public static Function2 MoreSurfaceLambda = androidx.compose.runtime.internal.c_2.c(1176280829, false, QuickPollMoreSurface.Instance);

   public final Function2 getMoreButtonLambda() {
      return MoreButtonLambda;
   }

   public final Function2 getMoreLabelLambda() {
      return MoreLabelLambda;
   }
}
