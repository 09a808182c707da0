package de.caldetix.yana.internal.providers.interfaces;

import android.support.annotation.NonNull;

import de.caldetix.yana.internal.utils.option.Option;

/**
 * The implementation of this interface will allow to parse a given
 * json string and convert it to a given model.
 */
public interface IJsonModelProvider{

    /**
     * Never returns null; a missing model is expressed as an empty Option.
     */
    @NonNull
    <T> Option<T> fromJson(@NonNull String json, Class<T> clazz);
}
