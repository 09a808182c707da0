/*
 * Observer that updates the play/pause button. For each emitted state it logs through the
 * controller's logger. It then sets the button image from the state's c() value and the content
 * description from the string resource whose id is the state's d() value. The string is resolved
 * with the stored view's context.
 */
package com.samsung.android.app.spage.ui.tvplus.player;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.lifecycle.Observer;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;

public final class PlayerStateObserver<T> implements Observer<T> {
   final ImageButton button;
   final PlayerController controller;
   final View view;

   public PlayerStateObserver(ImageButton button, PlayerController controller, View view) {
      this.button = button;
      this.controller = controller;
      this.view = view;
   }

   @Override
   public final void onChanged(T value) {
      // Unchecked cast of the emitted value; c() and d() are each read as a Number and narrowed to
      // an int resource id.
      h.o state = (h.o) value;
      AppLogger logger = PlayerController.loggerOf(this.controller);
      boolean loggable = logger.isLoggable();
      StringBuilder message;
      if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
         message = new StringBuilder();
         message.append(logger.getPrefix());
         message.append(LogFormatter.format("observePlayerControllerState", 0));
         Log.i(logger.getTag(), message.toString());
      }

      this.button.setImageResource(((Number) state.c()).intValue());
      // The view's context is used for the string lookup, because the button receives the
      // already-resolved text.
      this.button.setContentDescription(this.view.getContext().getString(((Number) state.d()).intValue()));
   }
}
