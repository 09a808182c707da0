/*
 * Declares read access to string-keyed values: get returns all of them as a map, and each typed
 * getter answers one key with an Option.
 */
package de.caldetix.yana.internal.models;

import android.os.Parcelable;

import de.caldetix.yana.internal.utils.option.Option;

import java.io.Serializable;
import java.util.Map;

public interface IBundle {

    Map<String, Object> get();

    Option<Integer> getInt(String key);

    Option<Float> getFloat(String key);

    Option<Boolean> getBoolean(String key);

    Option<String> getString(String key);

    Option<Serializable> getSerializable(String key);

    Option<Parcelable> getParcelable(String key);

    /**
     * Untyped counterpart of the getters above, for values of any kind.
     */
    Option<Object> getObject(String key);
}
