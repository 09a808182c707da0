/*
 * Ties the buttons of one player view to the player's view-model state, for a single player type.
 * The constructor creates lazies for a PlayerView2 and for a logger tagged with the player type.
 * It then wires, in order: the UI (play/pause, mute, PiP and fullscreen buttons, plus
 * channel-switch and initial-state observers), the optional OOBE-mode observer and the mute-state
 * observer. For LIVE_PIP it also applies live PiP mode to the view. Every observer is bound to the
 * given lifecycle owner, so LiveData delivers changes only while that owner is active and removes
 * the observers once it is destroyed. Each button observer is added only when its button exists in
 * the view.
 */
package com.samsung.android.app.spage.ui.tvplus.player;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.ext.livedata.LiveDataObserveKt;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.player.PlayerType;
import com.samsung.android.app.spage.player.meta.PlayerMeta;
import com.samsung.android.app.spage.ui.common.TvPlusTabStateManager;
import com.samsung.android.app.spage.ui.oobe.viewmodel.OobeViewModel;
import com.samsung.android.app.spage.ui.settings.autoplay.AutoPlaySettings;
import com.samsung.android.app.spage.ui.tvplus.player.pip.PipModeState;
import com.samsung.android.app.spage.ui.tvplus.viewmodel.PlayerEventHandler;
import com.samsung.android.app.spage.ui.tvplus.viewmodel.TvPlusViewModel;
import com.samsung.android.app.spage.util.Event;
import com.samsung.android.app.spage.util.AppContextHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class PlayerController implements DefaultLifecycleObserver {
   private final PlayerEventHandler eventHandler;
   private final LifecycleOwner lifecycleOwner;
   private final Lazy loggerLazy;
   /**
    * Checked for null before every use, so it may be null; fullscreen and PiP requests are then
    * ignored.
    */
   private final PlayerManager playerListener;
   /**
    * Built on first access, which can happen during construction (LIVE_PIP, or PiP unavailable) or
    * later in an observer.
    */
   private final Lazy playerViewLazy;
   private final PlayerType playerType;
   private final TvPlusViewModel viewModel;

   public PlayerController(TvPlusViewModel viewModel, PlayerEventHandler eventHandler, OobeViewModel oobeViewModel, LifecycleOwner lifecycleOwner, PlayerManager playerListener, View view, PlayerType playerType) {
      this.viewModel = viewModel;
      this.eventHandler = eventHandler;
      this.lifecycleOwner = lifecycleOwner;
      this.playerListener = playerListener;
      this.playerType = playerType;
      // All four fields this lambda reads are assigned above it, which matters because initUi and
      // the LIVE_PIP step below can force the lazy before the constructor returns.
      this.playerViewLazy = LazyKt.lazy(() -> new PlayerView2(view, PlayerController.viewModelOf(PlayerController.this), PlayerController.eventHandlerOf(PlayerController.this), PlayerController.playerTypeOf(PlayerController.this)));
      this.loggerLazy = LazyKt.lazy(() -> {
         AppLogger logger = new AppLogger();
         // The tag ends with the player type's string form, so log lines from different player
         // types can be told apart.
         logger.setTag("PlayerController-" + PlayerController.playerTypeOf(PlayerController.this));
         return logger;
      });
      AppLogger logger = this.getLogger();
      boolean loggable = logger.isLoggable();
      StringBuilder message;
      // Every log block in this class uses the same gate: log at info if debug is on, the logger
      // level is 4 or lower, or the logger reports itself loggable; otherwise skip building the
      // message.
      if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
         message = new StringBuilder();
         message.append(logger.getPrefix());
         message.append(LogFormatter.format("init " + this.playerType, 0));
         Log.i(logger.getTag(), message.toString());
      }

      // UI wiring runs first, so the button and state observers are registered before the OOBE and
      // mute observers.
      this.initUi(view, this.playerType);
      // Either the OOBE view model or its LiveData may be null; in that case setOobeMode is never
      // called from here.
      if (oobeViewModel != null) {
         LiveData oobeMode = oobeViewModel.getOobeMode();
         if (oobeMode != null) {
            oobeMode.observe(this.lifecycleOwner, new Observer() {
               @Override
               public final void onChanged(Object value) {
                  boolean isOobeMode = (Boolean) value;
                  AppLogger logger = PlayerController.loggerOf(PlayerController.this);
                  boolean loggable = logger.isLoggable();
                  StringBuilder message;
                  if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
                     message = new StringBuilder();
                     message.append(logger.getPrefix());
                     message.append(LogFormatter.format("isOobeMode " + isOobeMode, 0));
                     Log.i(logger.getTag(), message.toString());
                  }

                  // The view receives the flag as emitted: a true OOBE mode passes true to
                  // setOobeMode.
                  PlayerController.playerViewOf(PlayerController.this).setOobeMode(isOobeMode);
               }
            });
         }
      }

      // Uses the extension helper, whose lambda must return Unit. Each mute value is logged and
      // then forwarded to the view as setMute.
      LiveDataObserveKt.observe(this.viewModel.getMuteState(), this.lifecycleOwner, value -> {
         boolean isMute = (Boolean) value;
         AppLogger muteLogger = PlayerController.loggerOf(PlayerController.this);
         boolean muteLoggable = muteLogger.isLoggable();
         if (LogConfig.isDebug() || muteLogger.getLevel() <= 4 || muteLoggable) {
            StringBuilder muteMessage = new StringBuilder();
            muteMessage.append(muteLogger.getPrefix());
            muteMessage.append(LogFormatter.format("isMute " + isMute, 0));
            Log.i(muteLogger.getTag(), muteMessage.toString());
         }

         PlayerController.playerViewOf(PlayerController.this).setMute(isMute);
         return Unit.INSTANCE;
      });
      // Only LIVE_PIP applies this mode, and doing so creates the player view during construction.
      if (this.playerType == PlayerType.LIVE_PIP) {
         this.getPlayerView().applyLivePipMode();
      }

   }

   private final void initFullscreenButton(View view) {
      // The button is looked up only to decide whether to observe; the observer below never
      // touches the button.
      if ((ImageButton) view.findViewById(R.id.player_change_full_screen) != null) {
         AppLogger logger = this.getLogger();
         boolean loggable = logger.isLoggable();
         StringBuilder message;
         if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
            message = new StringBuilder();
            message.append(logger.getPrefix());
            message.append(LogFormatter.format("initFullscreenModeButton", 0));
            Log.i(logger.getTag(), message.toString());
         }

         // Each emission is logged and then opens the full player through the manager, if there is
         // one. The Event is only printed, and its content is not read.
         this.viewModel.getOpenFullPlayerEvent().observe(this.lifecycleOwner, new Observer() {
            @Override
            public final void onChanged(Object value) {
               Event event = (Event) value;
               AppLogger logger = PlayerController.loggerOf(PlayerController.this);
               boolean loggable = logger.isLoggable();
               StringBuilder message;
               if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
                  message = new StringBuilder();
                  message.append(logger.getPrefix());
                  message.append(LogFormatter.format("observe openFullPlayer state " + event, 0));
                  Log.i(logger.getTag(), message.toString());
               }

               PlayerManager manager = PlayerController.playerListenerOf(PlayerController.this);
               if (manager != null) {
                  manager.openFullPlayer();
               }

            }
         });
      }

   }

   private final void initMuteButton(View view) {
      // Each volume state is handed to VolumeStateObserver, which updates this button's image.
      ImageButton button = (ImageButton) view.findViewById(R.id.player_mute);
      if (button != null) {
         this.viewModel.getPlayerVolumeState().observe(this.lifecycleOwner, new VolumeStateObserver<>(button, this));
      }

   }

   private final void initPipButton(View view) {
      ImageButton button = (ImageButton) view.findViewById(R.id.player_pip);
      if (button != null) {
         AppLogger logger = this.getLogger();
         boolean loggable = logger.isLoggable();
         StringBuilder message;
         if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
            message = new StringBuilder();
            message.append(logger.getPrefix());
            // Both PiP capability flags are logged before availability decides how the button is
            // wired.
            message.append(LogFormatter.format("initPipModeButton available? " + PipModeState.Companion.canEnterPip() + " " + PipModeState.Companion.canClosePip(), 0));
            Log.i(logger.getTag(), message.toString());
         }

         // When PiP is unavailable, the button is hidden (8 is View.GONE) but still registered
         // with the player view, and no PiP observers are added.
         if (!PipModeState.Companion.isPipAvailable()) {
            button.setVisibility(8);
            this.getPlayerView().registerPipButton(button);
         } else {
            // true maps to onPipEntered and false maps to onPipExited, so the view follows every
            // PiP state change.
            this.viewModel.getPipModeState().observe(this.lifecycleOwner, new Observer() {
               @Override
               public final void onChanged(Object value) {
                  boolean isPipMode = (Boolean) value;
                  AppLogger logger = PlayerController.loggerOf(PlayerController.this);
                  boolean loggable = logger.isLoggable();
                  StringBuilder message;
                  if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
                     message = new StringBuilder();
                     message.append(logger.getPrefix());
                     message.append(LogFormatter.format("observe isPipMode state " + isPipMode, 0));
                     Log.i(logger.getTag(), message.toString());
                  }

                  if (isPipMode) {
                     PlayerController.playerViewOf(PlayerController.this).onPipEntered();
                  } else {
                     PlayerController.playerViewOf(PlayerController.this).onPipExited();
                  }

               }
            });
            // Entering takes precedence over closing. If canEnterPip is true, setPipMode(true) is
            // called even when canClosePip is also true. If neither is true, the toggle does
            // nothing. The emitted value itself is ignored.
            this.viewModel.getPipToggleEvent().observe(this.lifecycleOwner, new Observer() {
               @Override
               public final void onChanged(Object value) {
                  if (PipModeState.Companion.canEnterPip()) {
                     PlayerManager manager = PlayerController.playerListenerOf(PlayerController.this);
                     if (manager != null) {
                        manager.setPipMode(true);
                     }
                  } else if (PipModeState.Companion.canClosePip()) {
                     PlayerManager manager = PlayerController.playerListenerOf(PlayerController.this);
                     if (manager != null) {
                        manager.closePip();
                     }
                  }

               }
            });
         }
      }

   }

   private final void initPlayPauseButton(View view) {
      ImageButton button = (ImageButton) view.findViewById(R.id.player_play_pause);
      if (button != null) {
         // The root view is passed in so the observer can resolve string resources through its
         // context.
         this.viewModel.getPlayerControllerState().observe(this.lifecycleOwner, new PlayerStateObserver<>(button, this, view));
      }

   }

   private final void initUi(View view, PlayerType type) {
      AppLogger logger = this.getLogger();
      boolean loggable = logger.isLoggable();
      StringBuilder message;
      if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
         message = new StringBuilder();
         message.append(logger.getPrefix());
         message.append(LogFormatter.format("initUi " + type.name(), 0));
         Log.i(logger.getTag(), message.toString());
      }

      // Each init step checks for its own button, so a layout missing some buttons still gets the
      // remaining wiring.
      this.initPlayPauseButton(view);
      this.initMuteButton(view);
      this.initPipButton(view);
      this.initFullscreenButton(view);
      this.observeChannelSwitch();
      this.observeInitialState();
   }

   private final void observeChannelSwitch() {
      // Each channel-switch emission is logged and forwarded to the view's onChannelSwitch, and
      // its value is ignored.
      this.viewModel.getChannelSwitchEvent().observe(this.lifecycleOwner, new Observer() {
         @Override
         public final void onChanged(Object value) {
            AppLogger logger = PlayerController.loggerOf(PlayerController.this);
            boolean loggable = logger.isLoggable();
            StringBuilder message;
            if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
               message = new StringBuilder();
               message.append(logger.getPrefix());
               message.append(LogFormatter.format("channelSwitchEvent", 0));
               Log.i(logger.getTag(), message.toString());
            }

            PlayerController.playerViewOf(PlayerController.this).onChannelSwitch();
         }
      });
   }

   private final void observeInitialState() {
      // Runs again on every change of the last resume time; the time value itself is not used.
      LiveDataObserveKt.observe(TvPlusTabStateManager.Companion.getInstance().getLastResumeTime(), this.lifecycleOwner, resumeTime -> {
         // Availability is re-read on every emission, so a settings change takes effect at the
         // next resume-time update.
         boolean autoPlayAvailable = AutoPlaySettings.isAutoPlayAvailable(AppContextHolder.getContext());
         AppLogger logger = PlayerController.loggerOf(PlayerController.this);
         boolean loggable = logger.isLoggable();
         if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
            StringBuilder message = new StringBuilder();
            message.append(logger.getPrefix());
            message.append(LogFormatter.format("observe InitialState isAutoPlayAvailable:" + autoPlayAvailable + " meta:" + PlayerController.viewModelOf(PlayerController.this).getCurrentMeta().getValue(), 0));
            Log.i(logger.getTag(), message.toString());
         }

         if (autoPlayAvailable) {
            PlayerMeta meta = (PlayerMeta) PlayerController.viewModelOf(PlayerController.this).getCurrentMeta().getValue();
            // Playback with auto-mute starts only when the current meta is present and not empty;
            // otherwise nothing starts, but the view still gets the availability flag.
            if (meta != null && !PlayerMeta.Companion.isEmpty(meta)) {
               AppLogger playLogger = PlayerController.loggerOf(PlayerController.this);
               boolean playLoggable = playLogger.isLoggable();
               if (LogConfig.isDebug() || playLogger.getLevel() <= 4 || playLoggable) {
                  StringBuilder playMessage = new StringBuilder();
                  playMessage.append(playLogger.getPrefix());
                  playMessage.append(LogFormatter.format("observe InitialState isAutoPlayAvailable, play and auto-mute", 0));
                  Log.i(playLogger.getTag(), playMessage.toString());
               }

               PlayerController.viewModelOf(PlayerController.this).playWithAutoMute();
            }
         } else {
            // When auto-play is unavailable, the view model's auto-play flag is switched off,
            // whatever the meta.
            PlayerController.viewModelOf(PlayerController.this).setAutoPlayEnabled(false);
         }

         // Runs in both branches, so the view always gets the latest availability.
         PlayerController.playerViewOf(PlayerController.this).setAutoPlayAvailable(autoPlayAvailable);
         return Unit.INSTANCE;
      });
   }

   /**
    * These static accessors give the anonymous observers and lambdas access to private members;
    * the view and logger accessors force their lazies.
    */
   public static final PlayerView2 playerViewOf(PlayerController controller) {
      return controller.getPlayerView();
   }

   public static final PlayerEventHandler eventHandlerOf(PlayerController controller) {
      return controller.eventHandler;
   }

   public static final AppLogger loggerOf(PlayerController controller) {
      return controller.getLogger();
   }

   public static final PlayerManager playerListenerOf(PlayerController controller) {
      return controller.playerListener;
   }

   public static final PlayerType playerTypeOf(PlayerController controller) {
      return controller.playerType;
   }

   public static final TvPlusViewModel viewModelOf(PlayerController controller) {
      return controller.viewModel;
   }

   /**
    * Forces the lazy, creating the PlayerView2 on first call.
    */
   private final PlayerView2 getPlayerView() {
      return (PlayerView2) this.playerViewLazy.getValue();
   }

   private final AppLogger getLogger() {
      return (AppLogger) this.loggerLazy.getValue();
   }

   @Override
   public void c(LifecycleOwner owner) {
      AppLogger logger = this.getLogger();
      boolean loggable = logger.isLoggable();
      StringBuilder message;
      if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
         message = new StringBuilder();
         message.append(logger.getPrefix());
         message.append(LogFormatter.format("onCreate", 0));
         Log.i(logger.getTag(), message.toString());
      }

   }

   @Override
   public void g(LifecycleOwner owner) {
      AppLogger logger = this.getLogger();
      boolean loggable = logger.isLoggable();
      StringBuilder message;
      if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
         message = new StringBuilder();
         message.append(logger.getPrefix());
         message.append(LogFormatter.format("onDestroy", 0));
         Log.i(logger.getTag(), message.toString());
      }

      // Forces the lazy, so a player view never used before is created here just to be released.
      this.getPlayerView().release();
   }

   public final void hideImmediately() {
      AppLogger logger = this.getLogger();
      boolean loggable = logger.isLoggable();
      StringBuilder message;
      if (LogConfig.isDebug() || logger.getLevel() <= 4 || loggable) {
         message = new StringBuilder();
         message.append(logger.getPrefix());
         message.append(LogFormatter.format("hideImmediately", 0));
         Log.i(logger.getTag(), message.toString());
      }

      // Forces the lazy as well, so the player view is built if needed before it is hidden.
      this.getPlayerView().hide();
   }
}
