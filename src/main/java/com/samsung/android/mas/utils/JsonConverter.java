/*
 * Wraps a Gson that converts objects to and from JSON. Exclusion strategies collect on a builder,
 * and the Gson is built from it at the first conversion and reused after that.
 */
package com.samsung.android.mas.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class JsonConverter {
    private Gson gson = null;
    private GsonBuilder adapterRegistry = new GsonBuilder();

    /**
     * Takes effect only if called before the first toJson or fromJson, because the Gson is cached
     * once built and never rebuilt.
     */
    public void registerAdapters(List<ExclusionStrategy> adapters) {
        adapterRegistry.setExclusionStrategies(adapters.toArray(new ExclusionStrategy[0]));
    }

    public String toJson(Object src)
    {
        if (gson == null)
        {
            gson = adapterRegistry.create();
        }

        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> typeOfT)
    {
        T object = null;
        if (gson == null)
        {
            gson = adapterRegistry.create();
        }
        try
        {
            object = gson.fromJson(json, typeOfT);
        }
        catch (com.google.gson.JsonSyntaxException e)
        {
            // Malformed JSON is logged and null is returned.
            Logger.logError("JSONConverter", e.getMessage());
        }
        return object;
    }
}
