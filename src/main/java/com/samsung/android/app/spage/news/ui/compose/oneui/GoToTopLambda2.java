package com.samsung.android.app.spage.news.ui.compose.oneui;

import androidx.compose.foundation.layout.b1;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.h_2;

import kotlin.e0;
import kotlin.jvm.functions.Function2;

/**
 * Singleton two-argument function that either skips its group or calls GoToTopKt.goToTopIconCompat
 * with a modifier built from Modifier.a_5 and the value 40. invoke unboxes the changed flags from
 * a Number and returns e0.a. ComposableSingletons wraps this lambda as its second value, which
 * GoToTopLambda3 then passes on as content.
 */
public final class GoToTopLambda2 implements Function2 {

  public static final GoToTopLambda2 INSTANCE = new GoToTopLambda2();

  public final void renderContent(Composer composer, int changed) {
    // The body is skipped only when the low two bits of changed equal 2 and composer.getSkipping() is true;
    // for example, 6 & 3 = 2.
    if ((changed & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      if (androidx.compose.runtime.o_2.H()) {
        androidx.compose.runtime.o_2.Q(
            262267019,
            changed,
            -1,
            "com.samsung.android.app.spage.news.ui.compose.oneui.ComposableSingletons$GoToTopKt.lambda-2.<anonymous> (GoToTop.kt:154)");
      }
      // Unlike GoToTopLambda1, the icon call here receives a non-null modifier, with 6 and 0 as
      // its trailing arguments.
      GoToTopKt.goToTopIconCompat(
          b1.m(Modifier.a_5, h_2.l(40)),
          composer,
          6,
          0);
      if (androidx.compose.runtime.o_2.H()) {
        androidx.compose.runtime.o_2.P();
      }
    }
  }

  @Override
  public Object invoke(Object obj, Object obj2) {
    Composer composer = (Composer) obj;
    int changed = ((Number) obj2).intValue();
    renderContent(composer, changed);
    return e0.a;
  }
}
