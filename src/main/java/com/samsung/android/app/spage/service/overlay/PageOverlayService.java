/*
 * Bound service that hosts the overlay. Binding returns the OverlayController as the binder, and
 * unbinding stops the service. In onCreate it installs an intent hook so that activity starts
 * going through Hooks are rewritten to target PageOverlayActivity or PageOverlayDeepLink. It also
 * swaps in resources built from the configuration that the controller reports, and registers with
 * DeviceState until onDestroy.
 */
package com.samsung.android.app.spage.service.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.device.DeviceState;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.service.overlay.deeplink.DeepLinkRegistry;
import com.samsung.android.app.spage.util.overlayhooks.Hooks;

import java.util.function.Consumer;

public final class PageOverlayService extends Service implements DeviceState.Callback {

    private OverlayController overlayController;

    /**
     * Null until the controller first reports a configuration; getResources falls back to the
     * service's own resources until then.
     */
    private Resources configResources;

    /**
     * Flags are added before they are saved, so the proxy restores them too. For example, action
     * VIEW and package p with command 0 save flags NEW_TASK|CLEAR_TASK. The intent is then
     * retargeted to PageOverlayActivity, which restores action VIEW and package p.
     */
    private void prepareIntentForProxy(Intent dst, int flags) {
        dst.addFlags(flags);
        dst.putExtra("PageOverlay.extra.action", dst.getAction());
        dst.putExtra("PageOverlay.extra.package", dst.getPackage());
        dst.putExtra("PageOverlay.extra.component", dst.getComponent());
        dst.putExtra("PageOverlay.extra.flags", dst.getFlags());
        dst.setAction(null);
        dst.setComponent(new ComponentName(getPackageName(),
                PageOverlayActivity.class.getCanonicalName()));
    }

    // command: 0 start activity, 1 and 2 start activity for result, 3 start deep link
    private Intent handleIntentHook(Intent intent, Integer command,
            Integer requestCode, Consumer<Activity> exe) {
        // Commands 1 and 2 differ only in CLEAR_TASK. Any other value returns the intent
        // unchanged.
        if (command.intValue() == 0) {
            AppLog.debug("PageOverlayService", "intentHookFunction START_ACTIVITY");
            prepareIntentForProxy(intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (command.intValue() == 1) {
            AppLog.debug("PageOverlayService", "intentHookFunction START_ACTIVITY_FOR_RESULT");
            prepareIntentForProxy(intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PageOverlay.intent.startActivityForResult", true);
            intent.putExtra("PageOverlay.extra.requestCode", requestCode);
        } else if (command.intValue() == 2) {
            AppLog.debug("PageOverlayService", "intentHookFunction START_ACTIVITY_FOR_RESULT");
            prepareIntentForProxy(intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("PageOverlay.intent.startActivityForResult", true);
            intent.putExtra("PageOverlay.extra.requestCode", requestCode);
        } else if (command.intValue() == 3) {
            AppLog.debug("PageOverlayService", "intentHookFunction START_DEEP_LINK");
            // The consumer is registered, and the new intent carries only its hashCode, which
            // PageOverlayDeepLink uses to fetch it back. The caller's intent is replaced, so none
            // of its extras reach the trampoline.
            DeepLinkRegistry.register(exe);
            intent = new Intent();
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("PageOverlay.extra.hashCode", exe.hashCode());
            intent.setComponent(new ComponentName(
                    getPackageName(), PageOverlayDeepLink.class.getCanonicalName()));
        }
        return intent;
    }

    @Override
    public OverlayController getOverlayController() {
        return overlayController;
    }

    @Override
    public Resources getResources() {
        if (configResources != null) {
            return configResources;
        } else {
            return super.getResources();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public IBinder onBind(Intent intent) {
        AppLog.info("PageOverlayService", "onBind()");
        return getOverlayController();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.info("PageOverlayService", "onCreate()");
        setTheme(R.style.DefaultTheme);

        overlayController = new OverlayController(this);
        // Every reported configuration rebuilds configResources, and getResources returns them
        // from then on.
        overlayController.setConfigurationListener((configuration) -> {
            AppLog.debug("PageOverlayService", "override resources");
            configResources = createConfigurationContext(configuration).getResources();
        });

        // Hooks calls handleIntentHook, which rewrites each hooked launch as described above.
        Hooks.setIntentHook(this::handleIntentHook);

        DeviceState.Info.addCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.info("PageOverlayService", "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.info("PageOverlayService", "onUnbind()");
        // The service stops once its client unbinds.
        stopSelf();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        AppLog.info("PageOverlayService", "onDestroy()");
        // Removes the callback added in onCreate before the controller is released.
        DeviceState.Info.removeCallback(this);
        if (overlayController != null) {
            overlayController.release();
        }
        super.onDestroy();
    }
}
