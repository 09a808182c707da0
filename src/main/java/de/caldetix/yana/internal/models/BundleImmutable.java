package de.caldetix.yana.internal.models;

import android.os.Parcelable;

import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An immutable bundle. The constructor and {@link #get()} copy the current
 * content of the bundle into newly created maps, so the state of the bundle
 * cannot be changed from outside.
 */
public final class BundleImmutable implements IBundle {
    //region Fields

    public static final BundleImmutable EMPTY = new Builder().build();
    /**
     * Written only by the constructor. No method stores into it afterwards.
     */
    private final Map<String, Object> mMap;

    //endregion

    //region Constructors

    public BundleImmutable() {
        this(Collections.emptyMap());
    }

    public BundleImmutable(final Map<String, ?> map) {
        // Copies into a new HashMap, so later changes to the caller's map do not reach the bundle.
        mMap = new HashMap<>(Preconditions.get(map));
    }

    //endregion

    //region Methods

    /**
     * Reads an integer from the bundle.
     *
     * @param key the key for looking up the value.
     * @return {@link Option}&lt;{@link Integer}&gt;.
     */
    @Override
    public Option<Integer> getInt(final String key) {
        return getObject(Preconditions.get(key)).ofType(Integer.class);
    }

    /**
     * Reads a float from the bundle.
     *
     * @param key the key for looking up the value.
     * @return {@link Option}&lt;{@link Float}&gt;.
     */
    @Override
    public Option<Float> getFloat(final String key) {
        return getObject(Preconditions.get(key)).ofType(Float.class);
    }

    /**
     * Reads a boolean from the bundle.
     *
     * @param key the key for looking up the value.
     * @return {@link Option}&lt;{@link Boolean}&gt;.
     */
    @Override
    public Option<Boolean> getBoolean(final String key) {
        return getObject(Preconditions.get(key)).ofType(Boolean.class);
    }

    /**
     * Reads a string from the bundle.
     *
     * @param key the key for looking up the value.
     * @return {@link Option}&lt;{@link String}&gt;.
     */
    @Override
    public Option<String> getString(final String key) {
        return getObject(Preconditions.get(key)).ofType(String.class);
    }

    /**
     * Reads a parcelable from the bundle.
     *
     * @param key the key for looking up the value.
     * @return {@link Option}&lt;{@link Parcelable}&gt;.
     */
    @Override
    public Option<Parcelable> getParcelable(final String key) {
        return getObject(Preconditions.get(key)).ofType(Parcelable.class);
    }

    /**
     * Reads a serializable from the bundle.
     *
     * @param key the key for looking up the value.
     * @return {@link Option}&lt;{@link Serializable}&gt;.
     */
    @Override
    public Option<Serializable> getSerializable(final String key) {
        return getObject(Preconditions.get(key)).ofType(Serializable.class);
    }

    /**
     * Reads an object from the bundle.
     *
     * @param key the key for looking up the value.
     * @return {@link Option}&lt;{@link Object}&gt;.
     */
    @Override
    public Option<Object> getObject(final String key) {
        // mMap.get() returns null for an absent key, and that null is passed to Option.ofObj().
        return Option.ofObj(mMap.get(Preconditions.get(key)));
    }

    @Override
    public Map<String, Object> get() {
        // Returns a fresh copy each call, so changing the result leaves the bundle unchanged.
        return new HashMap<>(mMap);
    }

    //endregion

    //region Overrides

    @Override
    public boolean equals(Object o) {
        boolean result;

        if (this == o) {
            result = true;
        } else if (!(o instanceof BundleImmutable)) {
            result = false;
        } else {
            BundleImmutable that = (BundleImmutable) o;
            // Only another BundleImmutable with an equal map is equal. Any other IBundle is
            // unequal, whatever it holds.
            result = mMap.equals(that.mMap);
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same map as equals(), so equal bundles hash alike.
        return mMap.hashCode();
    }

    @Override
    public String toString() {
        return "BundleImmutable{"
                + "mMap=" + mMap
                + '}';
    }

    //endregion

    //region Nested Classes

    public static final class Builder {
        private final Map<String, Object> mMap;

        public Builder() {
            mMap = new HashMap<>();
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder put(final String key, final Object value) {
            // A second put with the same key replaces the earlier value.
            mMap.put(Preconditions.get(key), Preconditions.get(value));
            return this;
        }

        public BundleImmutable build() {
            // The constructor copies the map, so later put() calls on this builder do not change
            // bundles already built.
            return new BundleImmutable(mMap);
        }
    }

    //endregion
}
