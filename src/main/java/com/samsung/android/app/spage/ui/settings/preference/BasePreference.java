/*
 * Base class for custom preferences that also act as coroutine scopes. Each instance owns a
 * context made of the main dispatcher plus its own supervisor job. Coroutines launched from a
 * subclass therefore run on the main thread, and one failing child does not cancel its siblings.
 * Each constructor only forwards to the matching Preference constructor.
 */
package com.samsung.android.app.spage.ui.settings.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class BasePreference extends Preference implements CoroutineScope {
   /**
    * Created once per instance at construction and returned unchanged by getCoroutineContext.
    */
   private final CoroutineContext coroutineContext = Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null));

   public BasePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   @Override
   public CoroutineContext getCoroutineContext() {
      return this.coroutineContext;
   }

   public BasePreference(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public BasePreference(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public BasePreference(Context context) {
      super(context);
   }
}
