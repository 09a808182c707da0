/*
 * Observer that updates the mute button. For each emitted state it logs through the controller's
 * logger. It then sets the button image to the resource id taken from the state's a() value. The
 * content description and other button properties are left unchanged.
 */
package com.samsung.android.app.spage.ui.tvplus.player;

import android.util.Log;
import android.widget.ImageButton;

import androidx.lifecycle.Observer;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;

public final class VolumeStateObserver<T> implements Observer<T> {
   final ImageButton button;
   final PlayerController controller;

   public VolumeStateObserver(ImageButton button, PlayerController controller) {
      this.button = button;
      this.controller = controller;
   }

   @Override
   public final void onChanged(T value) {
      // Unchecked cast of the emitted value; only a() is read, as a Number narrowed to an int.
      h.t volumeState = (h.t) value;
      AppLogger logger = PlayerController.loggerOf(this.controller);
      boolean loggable = logger.isLoggable();
      StringBuilder message;
      if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
         message = new StringBuilder();
         message.append(logger.getPrefix());
         message.append(LogFormatter.format("observePlayerVolumeState", 0));
         Log.i(logger.getTag(), message.toString());
      }

      this.button.setImageResource(((Number) volumeState.a()).intValue());
   }
}
