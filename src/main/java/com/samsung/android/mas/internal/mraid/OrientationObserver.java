/*
 * Reads the system auto-rotate setting and watches it for changes, passing each new on or off
 * value to one listener on the main thread. registerListener starts watching; unregisterListener
 * stops it and drops the listener. MraidBridge calls them from initialize and destroy.
 */
package com.samsung.android.mas.internal.mraid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class OrientationObserver {

    /**
     * Resolver used both to read the setting and to register the observer.
     */
    private final ContentResolver resolver;
    private OrientationListener listener;
    private ContentObserver observer;

    public OrientationObserver(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Only a stored value of 1 counts as enabled; a missing setting reads as false.
     */
    public boolean isAutoRotateEnabled() {
        boolean enabled = false;

        try {
            int result = Settings.System.getInt(
                    resolver,
                    Settings.System.ACCELEROMETER_ROTATION
            );
            enabled = result == 1;
        } catch (Settings.SettingNotFoundException ignored) {
        }
        return enabled;
    }

    public void registerListener(OrientationListener listener) {
        this.listener = listener;

        // Callbacks are delivered on the main looper.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                // Read at callback time, so a change arriving after unregisterListener finds null
                // and is ignored.
                OrientationListener current = OrientationObserver.this.listener;
                if (current == null) return;

                // The setting is read again here, because onChange itself carries no value.
                current.onRotationChanged(isAutoRotateEnabled());
            }
        };

        // Watches only the auto-rotate setting URI, including descendant URIs.
        resolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                true,
                observer
        );
    }

    public void unregisterListener() {
        // Does nothing if registerListener was never called or the observer has already been
        // removed.
        if (observer == null) return;

        resolver.unregisterContentObserver(observer);
        observer = null;
        listener = null;
    }

    public interface OrientationListener {
        void onRotationChanged(boolean enabled);
    }
}
