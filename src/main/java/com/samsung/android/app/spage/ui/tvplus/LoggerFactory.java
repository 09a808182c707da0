/*
 * Lazy initializer, written as a Kotlin no-argument function, that builds an AppLogger tagged
 * "TvPlusMainActivityLifeCycleObserver". Its single shared INSTANCE is passed to lazy() by that
 * observer.
 */
package com.samsung.android.app.spage.ui.tvplus;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoggerFactory extends Lambda<AppLogger> implements Function0<AppLogger> {
   public static final LoggerFactory INSTANCE = new LoggerFactory();

   LoggerFactory() {
      super(0);
   }

   @Override
   public final AppLogger invoke() {
      AppLogger logger = new AppLogger();
      logger.setTag("TvPlusMainActivityLifeCycleObserver");
      return logger;
   }
}
