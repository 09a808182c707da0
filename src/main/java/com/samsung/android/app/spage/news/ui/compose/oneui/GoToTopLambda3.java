package com.samsung.android.app.spage.news.ui.compose.oneui;

import androidx.compose.material3.c1;
import androidx.compose.runtime.Composer;

import kotlin.e0;
import kotlin.jvm.functions.Function2;

/**
 * Singleton two-argument function whose body calls c1.a, mostly with null or zero arguments, and
 * passes ComposableSingletons' second lambda as content, so GoToTopLambda2 runs inside it. invoke
 * unboxes the changed flags from a Number and returns e0.a. The first read through
 * ComposableSingletons.INSTANCE triggers that class's initialization.
 */
public final class GoToTopLambda3 implements Function2 {

  public static final GoToTopLambda3 INSTANCE = new GoToTopLambda3();

  public final void renderContent(Composer composer, int changed) {
    // The body is skipped only when the low two bits of changed equal 2 and composer.getSkipping() is true.
    if ((changed & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      if (androidx.compose.runtime.o_2.H()) {
        androidx.compose.runtime.o_2.Q(
            777699120,
            changed,
            -1,
            "com.samsung.android.app.spage.news.ui.compose.oneui.ComposableSingletons$GoToTopKt.lambda-3.<anonymous> (GoToTop.kt:153)");
      }
      // The content lambda is fetched on every call, so it reflects any reassignment of the
      // non-final static field goToTopLambda2.
      c1.a(
          null,
          null,
          0L,
          0L,
          0.0f,
          0.0f,
          null,
          ComposableSingletons.INSTANCE.getGoToTopLambda2(),
          composer,
          12582912,
          127);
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
