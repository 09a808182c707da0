package de.caldetix.yana.internal.providers;

import com.google.c.f;
import com.google.c.u;

import d.a.a_2;

import de.caldetix.yana.internal.providers.interfaces.IJsonModelProvider;
import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

/**
 * A JsonModelProvider provides convenient way to parse json to the java object.
 */

public class JsonModelProvider implements IJsonModelProvider {

    private final f mGson;

    /**
     * The Class constructor.
     * @param gson Inner Gson to parse with.
     */
    public JsonModelProvider(final f gson) {
        Preconditions.checkNotNull(gson, "Gson cannot be null.");
        mGson = Preconditions.get(gson);
    }

    @Override
    public <T> Option<T> fromJson(final String json, final Class<T> clazz) {
        // Parsing can be slow on large input, so callers must be on a worker thread.
        de.caldetix.yana.android.utils.helpers.Preconditions.assertWorkerThread();

        Option<T> result;

        try {
            result = Option.ofObj(mGson.a(json, clazz));
        } catch (u e) {
            // Only this exception type is caught, logged with the input and turned into an empty
            // Option. Any other exception still propagates.
            a_2.b(e, "Failed to parse json: %s", json);
            result = Option.none();
        }

        return result;
    }
}
