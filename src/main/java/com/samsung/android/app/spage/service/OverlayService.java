/*
 * Runs a bindable service that shows an overlay through OverlayHelper for as long as the service
 * lives. Every bound client gets the one OverlayServiceImpl created in onCreate. ContextData holds
 * the display width read from the window manager, for code that reaches it through getContextData.
 */
package com.samsung.android.app.spage.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.samsung.android.app.spage.OverlayHelper;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;

/**
 * The Type Overlay service.
 */
public class OverlayService extends Service {
    private static final String TAG = "OverlayService";

    private OverlayServiceImpl overlayServiceImpl;
    private OverlayHelper overlayHelper;
    private ContextData contextData;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog2.debug(TAG, "onCreate()");
        // The theme is set before the helper is created, so the service context already carries it
        // when the helper uses it.
        setTheme(R.style.MainActivityTheme);
        // ContextData and overlayServiceImpl are built before the helper, so both getters return
        // non-null objects once the helper exists.
        contextData = new ContextData();
        overlayServiceImpl = new OverlayServiceImpl(this);
        overlayHelper = new OverlayHelper(this);
        overlayHelper.create();
        overlayHelper.attach();
    }

    /**
     * Gets overlay service impl.
     *
     * @return the overlay service impl
     */
    public OverlayServiceImpl getOverlayServiceImpl() {
        AppLog2.info(TAG, "getOverlayServiceImpl");
        return overlayServiceImpl;
    }

    /**
     * Gets context data.
     *
     * @return the context data
     */
    public ContextData getContextData() {
        AppLog2.info(TAG, "getContextData");
        return contextData;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog2.debug(TAG, "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @SuppressLint("InflateParams")
    public IBinder onBind(Intent intent) {
        AppLog2.debug(TAG, "onBind()");
        // OverlayServiceImpl is itself the binder, and every bind gets the same instance.
        return getOverlayServiceImpl();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog2.debug(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        AppLog2.debug(TAG, "onDestroy()");
        // Reverses onCreate: detach before destroy, and both before super.onDestroy.
        overlayHelper.detach();
        overlayHelper.destroy();
        super.onDestroy();
    }

    /**
     * The type Context data.
     */
    public class ContextData {
        /**
         * As an inner class, its initializer calls the service's getSystemService, so a
         * ContextData can only be built once the service has a context, as it does in onCreate.
         */
        private WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        private int width;

        ContextData() {
            updateWidth(null);
        }

        /**
         * Gets width.
         *
         * @return the width
         */
        public int getWidth() {
            return width;
        }

        private void measureWidth() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // widthPixels follows the current orientation, so a width read before a rotation is
            // stale until updateWidth runs again.
            width = displayMetrics.widthPixels;
        }

        /**
         * Update width.
         *
         * @param config the config
         */
        public void updateWidth(Configuration config) {
            // The config argument is not read and the width is always remeasured, so passing null,
            // as the constructor does, is allowed.
            measureWidth();
        }
    }
}
