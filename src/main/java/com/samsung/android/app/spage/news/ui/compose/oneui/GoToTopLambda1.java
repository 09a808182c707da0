package com.samsung.android.app.spage.news.ui.compose.oneui;

import androidx.compose.foundation.layout.h_2;
import androidx.compose.foundation.shape.g_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.e0;
import kotlin.jvm.functions.Function2;

/**
 * Singleton two-argument function: invoke casts the Composer, unboxes the Number into changed,
 * calls renderContent and returns e0.a. renderContent either skips the whole group or calls
 * GoToTopKt.goToTopIconCompat with a null modifier and then h_2.a on a modifier that b_2.b builds
 * from Modifier.a_5 and g_2.f(). The o_2.H check guards a matching pair of o_2.Q and o_2.P calls
 * around the body.
 */
public final class GoToTopLambda1 implements Function2 {

  public static final GoToTopLambda1 INSTANCE = new GoToTopLambda1();

  public final void renderContent(Composer composer, int changed) {
    // The body is skipped only when the low two bits of changed equal 2 and composer.getSkipping() is true;
    // for example, 6 & 3 = 2.
    if ((changed & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      // Q and P are called only when H returns true, and always together around the body, so each
      // start is paired with an end.
      if (androidx.compose.runtime.o_2.H()) {
        androidx.compose.runtime.o_2.Q(
            -1919357647,
            changed,
            -1,
            "com.samsung.android.app.spage.news.ui.compose.oneui.ComposableSingletons$GoToTopKt.lambda-1.<anonymous> (GoToTop.kt:88)");
      }
      GoToTopKt.goToTopIconCompat(null, composer, 0, 1);
      Modifier modifier = Modifier.a_5;
      h_2.a(
          com.samsung.sesl.compose.foundation.b_2.b(
              modifier,
              null,
              g_2.f(),
              0L,
              false,
              null,
              composer,
              6,
              29),
          composer,
          0);
      if (androidx.compose.runtime.o_2.H()) {
        androidx.compose.runtime.o_2.P();
      }
    }
  }

  @Override
  public Object invoke(Object obj, Object obj2) {
    Composer composer = (Composer) obj;
    // obj2 is read as a Number, so any boxed numeric type is accepted; a non-Number throws
    // ClassCastException.
    int changed = ((Number) obj2).intValue();
    renderContent(composer, changed);
    return e0.a;
  }
}
