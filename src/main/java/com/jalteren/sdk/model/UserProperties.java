package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The User Properties object holds the shared and app properties.
 * Shared properties are shared between apps; app properties are
 * specific to the requesting app.
 */
public class UserProperties implements Parcelable {
    @c(a = "app")
    private Map<String, String> appProperties;
    @c(a = "shared")
    private Map<String, String> sharedProperties;

    /**
     * Constructs a new instance.
     */
    public UserProperties() {
        // The fields are not final. Every accessor below still treats a null map as empty, and the
        // put methods recreate it on demand.
        this.appProperties = new HashMap<String, String>();
        this.sharedProperties = new HashMap<String, String>();
    }

    /**
     * Mirrors writeToParcel: an entry count, then key/value pairs, first for app properties, then
     * for shared ones. This constructor does not create the maps, so a section with count 0 leaves
     * that map null until the first put.
     */
    private UserProperties(Parcel src) {
        int appPropertiesCount = src.readInt();
        for (int i = 0; i < appPropertiesCount; i++) {
            String key = ParcelableUtils.readString(src);
            String value = ParcelableUtils.readString(src);
            // Goes through putAppProperty, so an entry whose key is null or empty is dropped on
            // read. Such keys can exist because apply() copies keys without that check.
            this.putAppProperty(key, value);
        }

        int sharedPropertiesCount = src.readInt();
        for (int i = 0; i < sharedPropertiesCount; i++) {
            String key = ParcelableUtils.readString(src);
            String value = ParcelableUtils.readString(src);
            this.putSharedProperty(key, value);
        }
    }

    /**
     * @param propertyName The name of the requested property.
     * @return The property value for only this application.
     */
    public String getAppProperty(String propertyName) {
        // A null or empty name returns null, the same result as an absent key.
        if (TextUtils.isEmpty(propertyName) || appProperties == null) {
            return null;
        } else {
            return appProperties.get(propertyName);
        }
    }

    /**
     * @return The application specific properties.
     */
    public Map<String, String> getAllAppProperties() {
        // A read-only view, not a copy: later puts and removes on this object show through it.
        return Collections.unmodifiableMap(
                (appProperties == null ? Collections.<String, String>emptyMap() : appProperties)
        );
    }

    /**
     * Add an app property.
     *
     * @param propertyName The name of the property to add.
     * @param propertyValue The value of the property to add.
     * @return The property value previously stored under the given property name,
     * or null if the map had no mapping for this property.
     */
    public String putAppProperty(String propertyName, String propertyValue) {
        // Null or empty names are ignored and return null. Null values are stored, since HashMap
        // accepts them.
        if (TextUtils.isEmpty(propertyName)) {
            return null;
        } else {
            if (appProperties == null) {
                appProperties = new HashMap<String, String>();
            }
            return appProperties.put(propertyName, propertyValue);
        }

    }

    /**
     * @param propertyName The name of the requested property.
     * @return The property value that is shared between applications.
     */
    public String getSharedProperty(String propertyName) {

        if (TextUtils.isEmpty(propertyName) || sharedProperties == null) {
            return null;
        } else {
            return sharedProperties.get(propertyName);
        }
    }

    /**
     * @return The shared properties.
     */
    public Map<String, String> getAllSharedProperties() {
        return Collections.unmodifiableMap(
                (sharedProperties == null ? Collections.<String, String>emptyMap() : sharedProperties)
        );
    }

    /**
     * Add a shared property.
     *
     * @param propertyName The name of the property to add.
     * @param propertyValue The value of the property to add.
     * @return The property value previously stored under the given property name,
     * or null if the map had no mapping for this property.
     */
    public String putSharedProperty(String propertyName, String propertyValue) {
        if (TextUtils.isEmpty(propertyName)) {
            return null;
        } else {
            if (sharedProperties == null) {
                sharedProperties = new HashMap<String, String>();
            }
            return sharedProperties.put(propertyName, propertyValue);
        }
    }

    /**
     * Remove an app property.
     *
     * @param propertyName the name of the property to remove.
     */
    public void removeAppProperty(String propertyName) {
        // Unlike the put methods, there is no empty-name check here; removing an absent or null
        // key does nothing.
        if (appProperties != null) {
            appProperties.remove(propertyName);
        }
    }

    /**
     * Remove a shared property.
     *
     * @param propertyName the name of the property to remove.
     */
    public void removeSharedProperty(String propertyName) {
        if (sharedProperties != null) {
            sharedProperties.remove(propertyName);
        }
    }

    /**
     * Apply that UserProperties object onto this.
     * This overwrites any key existing in both objects.
     *
     * @param that The other object's containing the properties that should be applied.
     *             This instance remains untouched.
     */
    public void apply(UserProperties that) {
        // A null argument leaves this object unchanged.
        if (that == null) {
            return;
        }

        // Both maps exist after apply() returns, even when that has no entries.
        if (sharedProperties == null) {
            sharedProperties = new HashMap<String, String>();
        }
        if (that.sharedProperties != null && !that.sharedProperties.isEmpty()) {
            // Later values overwrite existing keys. Keys are copied without the empty-name check
            // of putSharedProperty, and null values are copied as they are.
            for (String key : that.sharedProperties.keySet()) {
                String value = that.sharedProperties.get(key);
                sharedProperties.put(key, value);
            }
        }

        if (appProperties == null) {
            appProperties = new HashMap<String, String>();
        }
        if (that.appProperties != null && !that.appProperties.isEmpty()) {
            for (String key : that.appProperties.keySet()) {
                String value = that.appProperties.get(key);
                appProperties.put(key, value);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null map is written as count 0, so it comes back from the parcel as a null map.
        if (appProperties == null) {
            dest.writeInt(0);
        } else {
            // The count is written before the entries; the reader loops that many times, reading a
            // key and then a value each time.
            dest.writeInt(appProperties.size());
            for (Map.Entry<String, String> entry : appProperties.entrySet()) {
                ParcelableUtils.writeString(dest, entry.getKey());
                ParcelableUtils.writeString(dest, entry.getValue());
            }
        }

        if (sharedProperties == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(sharedProperties.size());
            for (Map.Entry<String, String> entry : sharedProperties.entrySet()) {
                ParcelableUtils.writeString(dest, entry.getKey());
                ParcelableUtils.writeString(dest, entry.getValue());
            }
        }
    }

    /* Parcelable.Creator object */
    public static final Parcelable.Creator<UserProperties> CREATOR
            = new Parcelable.Creator<UserProperties>() {

        public UserProperties createFromParcel(Parcel parcel) {
            return new UserProperties(parcel);
        }

        public UserProperties[] newArray(int size) {
            return new UserProperties[size];
        }
    };
}
