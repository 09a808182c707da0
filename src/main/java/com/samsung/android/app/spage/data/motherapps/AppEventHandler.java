package com.samsung.android.app.spage.data.motherapps;

import android.net.Uri;

import com.samsung.android.app.spage.util.AppLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the package events of the apps behind the cards (added, replaced, removed: the
 * PackageEventReceiver's broadcasts) to the parts that listen, by the package's name.
 */
public final class AppEventHandler {
    private static final AppEventHandler INSTANCE = new AppEventHandler();

    private final CopyOnWriteArrayList<PackageEventListener> listeners = new CopyOnWriteArrayList<>();

    public interface PackageEventListener {
        void onPackageEvent(String packageName);
    }

    private AppEventHandler() {
    }

    public static AppEventHandler getInstance() {
        return INSTANCE;
    }

    public void register(PackageEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(PackageEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The data of a package broadcast is package:name; without it there is nothing to tell.
     */
    public void onPackageEvent(Uri packageData) {
        String packageName = packageData == null ? null : packageData.getSchemeSpecificPart();
        if (packageName == null || packageName.isEmpty()) {
            AppLog.warn("AppEventHandler", "package event without a package");
            return;
        }
        for (PackageEventListener listener : listeners) {
            listener.onPackageEvent(packageName);
        }
    }
}
