/*
 * Groups named configuration properties under a section name, reads them through a shared
 * SdkConfigPreferences and creates each property object on first request. Subclasses expose typed
 * getters through getPropertyValue, and listeners are held weakly and notified by triggerChanged.
 */
package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@KeepName
@KeepPublicMembers
public class SdkConfigSection {

    /**
     * Cache of property objects by name, filled by getProperty; a plain HashMap with no locking.
     */
    private final Map<String, SdkConfigProperty> properties;
    private final String name;
    private final List<WeakReference<SdkConfigurationChangedListener>> changeListeners;
    protected final SdkConfigPreferences preferences;

    SdkConfigSection(SdkConfigPreferences preferences, String name) {
        this.preferences = preferences;
        this.name = name;
        properties = new HashMap<>();
        changeListeners = new CopyOnWriteArrayList<>();
    }

    String getName() {
        return name;
    }

    /**
     * Returns the same instance on every call for a given name, creating and caching it the first
     * time.
     */
    protected SdkConfigProperty getProperty(String propertyName) {
        SdkConfigProperty property = properties.get(propertyName);
        if (property == null) {
            property = new SdkConfigProperty(this, preferences, propertyName);
            properties.put(propertyName, property);
        }

        return property;
    }

    protected SdkConfigProperty.Value getPropertyValue(String propertyName) {
        return getProperty(propertyName).getValue();
    }

    /**
     * Held by weak reference, so the caller must keep its own strong reference or the listener is
     * collected and silently dropped.
     */
    public void registerChangeListener(SdkConfigurationChangedListener callback) {
        changeListeners.add(new WeakReference<>(callback));
    }

    public void unregisterChangeListener(SdkConfigurationChangedListener callback) {
        // The copy-on-write iterator walks a snapshot, so removing inside the loop does not throw;
        // cleared references are pruned along the way.
        for (WeakReference<SdkConfigurationChangedListener> weakCb : changeListeners) {
            SdkConfigurationChangedListener listener = weakCb.get();
            if (listener == null) {
                changeListeners.remove(weakCb);
            } else if (listener.equals(callback)) {
                changeListeners.remove(weakCb);
            }
        }
    }

    void triggerChanged() {
        if (changeListeners.size() == 0) {
            return;
        }

        // Cleared references are skipped here but stay in the list until unregisterChangeListener
        // runs.
        for (WeakReference<SdkConfigurationChangedListener> weakCb : changeListeners) {
            SdkConfigurationChangedListener listener = weakCb.get();
            if (listener != null) {
                listener.onSdkConfigurationChanged(this);
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
