/*
 * Turns JSON input into a JSONObject, from either a raw string or a JsonMetadata.
 */
package de.caldetix.yana.internal.providers.interfaces;

import android.support.annotation.NonNull;

import de.caldetix.yana.internal.api.json.JsonMetadata;

import org.json.JSONObject;

public interface IJsonProvider {

    JSONObject from(@NonNull String json);

    JSONObject from(@NonNull JsonMetadata jsonMetadata);
}
