package com.samsung.android.app.spage.main.oobe;

import android.app.Activity;

import com.samsung.android.app.spage.log.AppLog2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The OOBE screens that handed the device to the provisioning service (OobeActivity, once
 * startProvision took), kept weakly so that a finished screen is not held.
 */
final class ProvisionTracker {

    private static final ProvisionTracker INSTANCE = new ProvisionTracker();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ProvisionTracker() {
    }

    static ProvisionTracker getInstance() {
        return INSTANCE;
    }

    /** Keeps the screen; screens that are gone are dropped at the same time. */
    synchronized void add(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity kept = it.next().get();
            if (kept == null || kept == activity) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
        AppLog2.debug("ProvisionTracker", "add", activity.getClass().getSimpleName(), activities.size());
    }
}
