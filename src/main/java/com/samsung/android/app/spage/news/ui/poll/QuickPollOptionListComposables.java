/*
 * Builds five cached composable lambdas once at class load for the poll option list: the vote
 * label, the VoteButton(-1) and VoteButton(1) renderers, and two surfaces that wrap those buttons.
 * Each wraps its renderer under the key that renderer passes to o_2.Q. The surfaces read the
 * button lambdas back through the getters below. The two surface lambdas have no getter and are
 * reachable only through the static fields.
 */
package com.samsung.android.app.spage.news.ui.poll;

import kotlin.jvm.functions.Function2;

public final class QuickPollOptionListComposables {
   public static final QuickPollOptionListComposables Instance = new QuickPollOptionListComposables();
   public static Function2 VoteLabelLambda = androidx.compose.runtime.internal.c_2.c(1622887965, false, QuickPollVoteLabel.Instance);
   public static Function2 OptionStartButtonLambda = androidx.compose.runtime.internal.c_2.c(-967138496, false, QuickPollOptionStartButton.Instance);
   public static Function2 OptionStartSurfaceLambda = androidx.compose.runtime.internal.c_2.c(1609615397, false, QuickPollOptionStartSurface.Instance);
   public static Function2 OptionEndButtonLambda = androidx.compose.runtime.internal.c_2.c(2014695953, false, QuickPollOptionEndButton.Instance);
   public static Function2 OptionEndSurfaceLambda = androidx.compose.runtime.internal.c_2.c(1368612684, false, QuickPollOptionEndSurface.Instance);

   public final Function2 getOptionEndButtonLambda() {
      return OptionEndButtonLambda;
   }

   public final Function2 getOptionStartButtonLambda() {
      return OptionStartButtonLambda;
   }

   public final Function2 getVoteLabelLambda() {
      return VoteLabelLambda;
   }
}
