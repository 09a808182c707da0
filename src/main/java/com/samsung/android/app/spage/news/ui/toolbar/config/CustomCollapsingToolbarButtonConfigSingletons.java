/*
 * Holds one shared composable lambda for toolbar button content, created once when the class loads
 * and returned by the getter.
 */
package com.samsung.android.app.spage.news.ui.toolbar.config;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class CustomCollapsingToolbarButtonConfigSingletons {
   public static final CustomCollapsingToolbarButtonConfigSingletons INSTANCE = new CustomCollapsingToolbarButtonConfigSingletons();
   /**
    * Wraps the single ToolbarButtonContentLambda instance under a fixed key, the same key that
    * lambda passes in its own guarded call.
    */
   public static Function2 toolbarButtonContent = ComposableLambdaKt.c(-1932525473, false, ToolbarButtonContentLambda.instance);

   public final Function2 getToolbarButtonContent() {
      return toolbarButtonContent;
   }
}
