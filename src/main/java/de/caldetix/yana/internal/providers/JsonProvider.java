/*
 * Builds org.json JSONObject instances from raw text or from a JsonMetadata model's raw JSON after
 * asserting a worker thread, turning parse failures into IllegalArgumentException that carries the
 * input.
 */
package de.caldetix.yana.internal.providers;

import de.caldetix.yana.internal.api.json.JsonMetadata;
import de.caldetix.yana.internal.providers.interfaces.IJsonProvider;
import de.caldetix.yana.internal.utils.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JsonProvider creates json objects.
 */
public class JsonProvider implements IJsonProvider {

    @Override
    public JSONObject from(final String json) {
        Preconditions.checkNotNull(json, "Json cannot be null.");
        de.caldetix.yana.android.utils.helpers.Preconditions.assertWorkerThread();

        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // The checked JSONException becomes the cause of an unchecked exception, so callers
            // need no try block but still see the parser's message; the whole input goes into the
            // message.
            throw new IllegalArgumentException("Unable to parse the json: " + json, e);
        }
    }

    @Override
    public JSONObject from(final JsonMetadata model) {
        Preconditions.checkNotNull(model, "Json cannot be null.");
        de.caldetix.yana.android.utils.helpers.Preconditions.assertWorkerThread();

        try {
            // Only model.rawJson() is parsed, while the error message uses the model's toString.
            return new JSONObject(model.rawJson());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Unable to parse the json: " + model, e);
        }
    }
}
