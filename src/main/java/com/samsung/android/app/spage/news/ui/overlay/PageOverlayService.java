/*
 * Android Service hosting the overlay: onCreate builds the PageOverlayServiceImpl and registers
 * this service with the swipe-out and sticky-service managers. onBind returns that impl to the
 * binding client. The impl's configuration listener swaps the Resources that getResources returns.
 * Unbinding stops the service, and onDestroy then asks the impl to tear down.
 */
package com.samsung.android.app.spage.news.ui.overlay;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;

import com.samsung.android.app.spage.AppStyleIds;
import com.samsung.android.app.spage.common.util.debug.LogUtils;
import com.samsung.android.app.spage.news.ui.boot.StickyServiceManager;
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutManager;

public final class PageOverlayService extends Service implements SwipeOutManager.OverlayServiceInterface {

    public PageOverlayServiceImpl coordinator;
    public Resources overrideResources;

    @Override
    public PageOverlayServiceImpl getPageOverlay() {
        return coordinator;
    }

    public final void applyConfiguration(Configuration configuration) {
        LogUtils.debug("PageOverlayService", "override resources");
        // Later getResources calls on this service return these resources, built for the given
        // configuration.
        overrideResources = createConfigurationContext(configuration).getResources();
    }

    @Override
    public Resources getResources() {
        // Null until the impl first reports a configuration, so the default resources are used
        // until then.
        return overrideResources != null ? overrideResources : super.getResources();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.info("PageOverlayService", "onBind()");
        return getPageOverlay();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info("PageOverlayService", "onCreate()");
        // The theme is applied before the impl is constructed with this service as its context.
        setTheme(AppStyleIds.PageOverlayTheme);

        coordinator = new PageOverlayServiceImpl(this);
        coordinator.setConfigurationListener(this::applyConfiguration);

        SwipeOutManager.INSTANCE.setOverlayServiceInterface(this);
        StickyServiceManager.INSTANCE.updateService(this);
    }

    @Override
    public void onDestroy() {
        LogUtils.info("PageOverlayService", "onDestroy()");
        // Null if onCreate never assigned it.
        if (coordinator != null) {
            coordinator.tryToDestroy();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.info("PageOverlayService", "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.info("PageOverlayService", "onUnbind()");
        // A single unbind ends the service rather than leaving it running unbound.
        stopSelf();
        return super.onUnbind(intent);
    }
}
