/*
 * Captures one poll option's display state so it can be passed where a one-argument function is
 * expected; invoking it forwards every captured value plus the receiver, cast to v, to
 * QuickPollRowItemKt.applyOptionSemanticsWrapper and returns that call's result.
 */
package com.samsung.android.app.spage.news.ui.poll;

import android.content.Context;

import androidx.compose.ui.semantics.v;

import com.samsung.android.app.spage.news.domain.common.entity.PollOption;

import kotlin.jvm.functions.Function1;

public final class PollOptionSemanticsAction implements Function1 {
   public final Context context;
   public final boolean isEnabled;
   public final boolean isSelected;
   public final int index;
   public final PollOption option;
   public final boolean showResult;

   /**
    * Parameter order differs from field order: isSelected comes before isEnabled and showResult
    * before index, and each pair shares a type, so a swapped argument still compiles.
    */
   public PollOptionSemanticsAction(Context context, boolean isSelected, boolean isEnabled, boolean showResult, int index, PollOption option) {
      this.context = context;
      this.isSelected = isSelected;
      this.isEnabled = isEnabled;
      this.showResult = showResult;
      this.index = index;
      this.option = option;
   }

   @Override
   public final Object invoke(Object receiver) {
      // The receiver is cast to v without a check, so an argument of any other type throws
      // ClassCastException here.
      return QuickPollRowItemKt.applyOptionSemanticsWrapper(
         this.context, this.isSelected, this.isEnabled, this.showResult, this.index, this.option, (v)receiver
      );
   }
}
