/*
 * Holds three static Function2 values, each built once at class load by wrapping a GoToTopLambda
 * singleton with c_2.c under a fixed integer key. Getters exist only for the first two.
 * GoToTopLambda3 reads the second through getGoToTopLambda2.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui;

import androidx.compose.runtime.internal.c_2;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {

  public static final ComposableSingletons INSTANCE = new ComposableSingletons();
  /**
   * Each key passed here matches the first argument that the wrapped lambda passes to o_2.Q.
   */
  public static Function2 goToTopLambda1 = c_2.c(
      -1919357647,
      false,
      GoToTopLambda1.INSTANCE);
  public static Function2 goToTopLambda2 = c_2.c(
      262267019,
      false,
      GoToTopLambda2.INSTANCE);
  public static Function2 goToTopLambda3 = c_2.c(
      777699120,
      false,
      GoToTopLambda3.INSTANCE);

  public final Function2 getGoToTopLambda1() {
    return goToTopLambda1;
  }

  public final Function2 getGoToTopLambda2() {
    return goToTopLambda2;
  }
}
