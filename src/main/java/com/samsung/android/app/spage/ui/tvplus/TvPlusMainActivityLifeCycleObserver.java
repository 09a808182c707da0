/*
 * Observer attached to the main activity. On callback a it logs "onResume" and asks the main view
 * model to resume its tab; the other listener callbacks do nothing. The activity reference is kept
 * until callback g clears it. The logger and the view model are both resolved lazily on first use,
 * the view model from the activity through TvPlusViewModels. The view-model lazy reads the
 * activity only when first evaluated and then caches the result, even null. So if g runs before
 * any a, the view model stays null and no tab is resumed.
 */
package com.samsung.android.app.spage.ui.tvplus;

import android.content.res.Configuration;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.ui.MainActivity;
import com.samsung.android.app.spage.ui.lifecycle.MainActivityLifecycleListener;
import com.samsung.android.app.spage.ui.tvplus.provider.TvPlusViewModels;
import com.samsung.android.app.spage.ui.tvplus.viewmodel.TvPlusMainViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class TvPlusMainActivityLifeCycleObserver implements MainActivityLifecycleListener, DefaultLifecycleObserver {
   /**
    * Set to null in g; after that, activityOf returns null for this observer.
    */
   private MainActivity activity;
   private final Lazy loggerLazy;
   private final Lazy viewModelLazy;

   public TvPlusMainActivityLifeCycleObserver(MainActivity activity) {
      this.activity = activity;
      this.loggerLazy = LazyKt.lazy(LoggerFactory.INSTANCE);
      // NONE mode adds no locking, so the first read must not race across threads. Here it is read
      // only from the lifecycle callback a.
      this.viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> {
         MainActivity current = TvPlusMainActivityLifeCycleObserver.activityOf(this);
         return current != null ? TvPlusViewModels.getMainViewModel(current) : null;
      });
   }

   /**
    * Static accessor that the view-model lambda uses to read the activity field when it is
    * evaluated, not when it is built.
    */
   public static final MainActivity activityOf(TvPlusMainActivityLifeCycleObserver observer) {
      return observer.activity;
   }

   private final TvPlusMainViewModel getViewModel() {
      return (TvPlusMainViewModel) this.viewModelLazy.getValue();
   }

   private final AppLogger getLogger() {
      return (AppLogger) this.loggerLazy.getValue();
   }

   @Override
   public void onBackPressed() {
   }

   @Override
   public void g(LifecycleOwner owner) {
      this.activity = null;
      // The field is cleared before delegating, so nothing later can reach the activity through
      // this observer.
      DefaultLifecycleObserver.super.g(owner);
   }

   @Override
   public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration configuration) {
   }

   @Override
   public void onPause() {
   }

   @Override
   public void a(LifecycleOwner owner) {
      DefaultLifecycleObserver.super.a(owner);
      AppLogger logger = this.getLogger();
      boolean loggable = logger.isLoggable();
      StringBuilder message;
      // Logs at info when debug is on, when the logger level is 4 or lower, or when the logger
      // reports itself loggable; otherwise the message is never built.
      if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
         message = new StringBuilder();
         message.append(logger.getPrefix());
         message.append(LogFormatter.format("onResume", 0));
         Log.i(logger.getTag(), message.toString());
      }

      // Null when the activity was already gone at the first evaluation; in that case the tab
      // resume is skipped.
      TvPlusMainViewModel viewModel = this.getViewModel();
      if (viewModel != null) {
         viewModel.onResumeTab(true);
      }

   }
}
