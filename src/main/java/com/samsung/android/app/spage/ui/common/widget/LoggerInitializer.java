/*
 * Lazy initializer for RecyclerViewItemLayout's logger: it builds an AppLogger tagged
 * "RecyclerViewItemLayout", and the lazy delegate keeps that first result for later log calls.
 */
package com.samsung.android.app.spage.ui.common.widget;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoggerInitializer extends Lambda<AppLogger> implements Function0<AppLogger> {
   public static final LoggerInitializer INSTANCE = new LoggerInitializer();

   LoggerInitializer() {
      super(0);
   }

   @Override
   public final AppLogger invoke() {
      AppLogger logger = new AppLogger();
      logger.setTag("RecyclerViewItemLayout");
      return logger;
   }
}
