/*
 * Implements the toolbar button content as a two-argument function that Compose invokes with a
 * composer and a change mask. The generic invoke unboxes the arguments and hands them to
 * invokeContent.
 */
package com.samsung.android.app.spage.news.ui.toolbar.config;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarButtonContentLambda implements Function2 {
   public static final ToolbarButtonContentLambda instance = new ToolbarButtonContentLambda();

   public final void invokeContent(Composer $composer, int $changed) {
      // A masked value of 2 with a skipping composer means nothing changed, so the group is
      // skipped. Otherwise the body runs, and it emits no UI, only the guarded calls.
      if (($changed & 3) == 2 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
      } else {
         if (ComposerKt.H()) {
            ComposerKt.Q(-1932525473, $changed, -1, "com.samsung.android.app.spage.news.ui.toolbar.config.ComposableSingletons$CustomCollapsingToolbarButtonConfigKt.lambda-1.<anonymous> (CustomCollapsingToolbarButtonConfig.kt:29)");
         }

         if (ComposerKt.H()) {
            ComposerKt.P();
         }
      }

   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // The second argument must be a boxed Number; its int value is the change mask that
      // invokeContent tests.
      this.invokeContent((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
