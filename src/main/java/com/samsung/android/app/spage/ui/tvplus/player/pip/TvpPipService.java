/*
 * Bound service that hosts the picture-in-picture player. A client binds, gets the service through
 * LocalBinder, then calls startPip to build a PipController2 from a TvPlusViewModel and reads its
 * PlayerView. serviceState is 3 at construction and after unbind, and 1 once bound. State 2 is set
 * only through setServiceState, and it is the only state in which configuration changes reach the
 * controller. While alive, the service registers itself as the pip lifecycle owner on the shared
 * PlayerLifecycleOwner and forwards screen on and off broadcasts to it.
 */
package com.samsung.android.app.spage.ui.tvplus.player.pip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.lifecycle.LifecycleService;

import com.google.android.exoplayer2.ui.PlayerView;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.navigation.NavigatorViewModel;
import com.samsung.android.app.spage.player.PlayerController2;
import com.samsung.android.app.spage.player.PlayerLifecycleOwner;
import com.samsung.android.app.spage.power.ScreenPowerManager;
import com.samsung.android.app.spage.ui.tvplus.viewmodel.TvPlusViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TvpPipService extends LifecycleService {
    private final Lazy logger$delegate;
    private final Lazy binderFactory$delegate;
    /**
     * Registered in onCreate and unregistered in onDestroy. The same instance must be used for
     * both calls, because unregisterReceiver throws for a receiver that was never registered.
     */
    private ScreenStateReceiver screenStateReceiver;
    /**
     * Null until startPip succeeds, and null again after releasePipController. Every reader in
     * this class checks it for null.
     */
    private PipController2 pipController;
    private int serviceState;
    private final Lazy playerController$delegate;
    private final Lazy playerLifecycleOwner$delegate;

    public TvpPipService() {
        this.logger$delegate = LazyKt.lazy(LoggerProvider.INSTANCE);
        this.binderFactory$delegate = LazyKt.lazy(new BinderProvider());
        this.screenStateReceiver = new ScreenStateReceiver();
        this.serviceState = 3;
        // LazyThreadSafetyMode.NONE does no locking, so these two values must be read for the
        // first time from a single thread.
        this.playerController$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new PlayerControllerProvider(this, null, null));
        // The lifecycle owner is taken from the player controller, so reading it first resolves
        // the controller from Koin.
        this.playerLifecycleOwner$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LifecycleOwnerProvider());
    }

    private AppLogger getLogger() {
        return (AppLogger) this.logger$delegate.getValue();
    }

    private PlayerController2 getPlayerController() {
        return (PlayerController2) this.playerController$delegate.getValue();
    }

    private PlayerLifecycleOwner getPlayerLifecycleOwner() {
        return (PlayerLifecycleOwner) this.playerLifecycleOwner$delegate.getValue();
    }

    private LocalBinder getBinderInstance() {
        return (LocalBinder) this.binderFactory$delegate.getValue();
    }

    /**
     * Releases the controller and then clears the field, so a second call finds null and does
     * nothing. For example, onUnbind followed by onDestroy releases the controller only once.
     */
    private final void releasePipController() {
        PipController2 controller = this.pipController;
        if (controller != null) {
            controller.release();
        }

        this.pipController = null;
    }

    /**
     * Any exception or error thrown while building PipController2 is printed and reported as
     * false. In that case the assignment never happens, so pipController keeps its previous value.
     */
    public final boolean startPip(TvPlusViewModel vm) {
        try {
            Context baseContext = this.getBaseContext();
            this.pipController = new PipController2(baseContext, vm, this);
            return true;
        } catch (Throwable error) {
            error.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null before startPip has succeeded and after the controller has been released.
     */
    public final PlayerView getPipPlayerView() {
        PipController2 controller = this.pipController;
        PlayerView playerView;
        if (controller != null) {
            playerView = controller.getPlayerView();
        } else {
            playerView = null;
        }

        return playerView;
    }

    public final int getServiceState() {
        return this.serviceState;
    }

    public final void setServiceState(int state) {
        this.serviceState = state;
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        AppLogger logger = this.getLogger();
        boolean debugEnabled = logger.isDebugEnabled();
        if (LogConfig.isEnabled() || logger.getLevel() <= Log.INFO || debugEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onBind", 0));
        }

        // Binding moves the state to 1. The binder is created lazily once, and the same instance
        // is returned on every bind.
        this.serviceState = 1;
        return this.getBinderInstance();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger logger = this.getLogger();
        boolean debugEnabled = logger.isDebugEnabled();
        if (LogConfig.isEnabled() || logger.getLevel() <= Log.INFO || debugEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onConfigurationChanged " + this.serviceState, 0));
        }

        // Configuration changes are passed to the controller only in state 2. In states 1 and 3
        // they are logged and then dropped.
        if (this.serviceState == 2) {
            PipController2 controller = this.pipController;
            if (controller != null) {
                controller.onConfigurationChanged(newConfig);
            }
        }

    }

    @Override
    public void onCreate() {
        // The owner link is set before super.onCreate, so it is already in place when the service
        // lifecycle dispatches ON_CREATE.
        this.getPlayerLifecycleOwner().setPipServiceLifecycleOwner(this);
        super.onCreate();
        AppLogger logger = this.getLogger();
        boolean debugEnabled = logger.isDebugEnabled();
        if (LogConfig.isEnabled() || logger.getLevel() <= Log.INFO || debugEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onCreate", 0));
        }

        this.setTheme(R.style.MainActivityTheme);
        NavigatorViewModel.ActivityNavigator.registerReceiver(this, this.screenStateReceiver);
    }

    @Override
    public void onDestroy() {
        AppLogger logger = this.getLogger();
        boolean debugEnabled = logger.isDebugEnabled();
        if (LogConfig.isEnabled() || logger.getLevel() <= Log.INFO || debugEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onDestroy", 0));
        }

        // The controller is released and the receiver removed before super.onDestroy. The
        // lifecycle owner link is cleared last, after the service lifecycle has dispatched
        // ON_DESTROY.
        this.releasePipController();
        this.unregisterReceiver(this.screenStateReceiver);
        super.onDestroy();
        this.getPlayerLifecycleOwner().setPipServiceLifecycleOwner(null);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger logger = this.getLogger();
        boolean debugEnabled = logger.isDebugEnabled();
        if (LogConfig.isEnabled() || logger.getLevel() <= Log.INFO || debugEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onUnbind", 0));
        }

        // The state goes back to 3 and the controller is released before the service stops itself,
        // so the service does not outlive its last bound client.
        this.serviceState = 3;
        this.releasePipController();
        this.stopSelf();
        return super.onUnbind(intent);
    }

    /**
     * Does nothing when no controller exists. It neither releases the controller nor changes
     * serviceState, so a later releasePipController is still needed.
     */
    public final void exitPip() {
        PipController2 controller = this.pipController;
        if (controller != null) {
            controller.exit();
        }

    }

    final class BinderProvider extends Lambda<LocalBinder> implements Function0<LocalBinder> {
        BinderProvider() {
            super(0);
        }

        @Override
        public final LocalBinder invoke() {
            return new LocalBinder();
        }
    }

    final class LifecycleOwnerProvider extends Lambda<PlayerLifecycleOwner> implements Function0<PlayerLifecycleOwner> {
        LifecycleOwnerProvider() {
            super(0);
        }

        @Override
        public final PlayerLifecycleOwner invoke() {
            // Reads the lazily resolved controller of the enclosing service, so the first call
            // here also triggers the Koin lookup.
            return TvpPipService.this.getPlayerController().getPlayerLifecycleOwner();
        }
    }

    /**
     * USER_PRESENT and SCREEN_ON both report the screen as on. SCREEN_OFF and the proximity
     * screen-off action first set ScreenPowerManager's power state to false, then report the
     * screen as off. A null intent, a null action and unknown actions are only logged.
     */
    public final class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger logger = TvpPipService.this.getLogger();
            boolean debugEnabled = logger.isDebugEnabled();
            if (LogConfig.isEnabled() || logger.getLevel() <= Log.INFO || debugEnabled) {
                Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("ScreenBroadcastReceiver:" + (intent != null ? intent.getAction() : null), 0));
            }

            String action = intent != null ? intent.getAction() : null;
            if (action != null) {
                switch (action) {
                    case "android.intent.action.USER_PRESENT":
                        TvpPipService.this.getPlayerLifecycleOwner().onScreenOn();
                        return;
                    case "android.intent.action.SCREEN_OFF":
                        ScreenPowerManager.setPowerState(false);
                        TvpPipService.this.getPlayerLifecycleOwner().onScreenOff();
                        return;
                    case "android.intent.action.ACTION_SCREEN_OFF_BY_PROXIMITY":
                        ScreenPowerManager.setPowerState(false);
                        TvpPipService.this.getPlayerLifecycleOwner().onScreenOff();
                        return;
                    case "android.intent.action.SCREEN_ON":
                        TvpPipService.this.getPlayerLifecycleOwner().onScreenOn();
                        return;
                    default:
                        return;
                }
            }

        }
    }

    /**
     * Gives clients in the same process a direct reference to this service, through which they can
     * call startPip, getPipPlayerView, exitPip and the state accessors.
     */
    public final class LocalBinder extends Binder {
        public final TvpPipService getService() {
            return TvpPipService.this;
        }
    }
}
