package de.caldetix.yana.internal.api.json;

import de.caldetix.yana.internal.beans.Metadata;
import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

/**
 * Wraps raw metadata JSON. It never holds null, and absence is represented by EMPTY_JSON.
 */
public abstract class JsonMetadata {

    private static final String EMPTY_JSON = "{}";

    /**
     * If the Metadata option is defined, this will return a JSON string with metadata info.
     * Otherwise, {@code JsonMetadata.EMPTY_JSON} will be returned which represents an empty JSON.
     *
     * @param metadata Metadata
     * @return Metadata in JSON format.
     */
    public static JsonMetadata create(final Option<Metadata> metadata) {
        Preconditions.checkNotNull(metadata, "Metadata option cannot be null.");

        // An empty option yields EMPTY_JSON. The json() value is wrapped with Option.ofObj before
        // the fallback applies.
        return create((String) metadata.flatMap(item -> Option.ofObj(((Metadata) item).json()))
                .orDefault(() -> EMPTY_JSON));
    }


    /**
     * Creates a JsonMetadata object with a string value.
     *
     * @param rawJson Metadata in JSON format
     * @return JsonMetadata instance
     */
    public static JsonMetadata create(final String rawJson) {
        Preconditions.checkNotNull(rawJson, "Raw Json cannot be null.");

        return new AutoValue_JsonMetadata(rawJson);
    }

    /**
     * Returns a JsonMetadata object with {@code #EMPTY_JSON} as value
     *
     * @return JsonMetadata instance
     */
    public static JsonMetadata create() {
        // Equal to create("{}"), so it compares equal to any instance built from an absent
        // metadata option.
        return create(EMPTY_JSON);
    }

    /**
     * Metadata in JSON format
     *
     * @return Metadata
     */
    public abstract String rawJson();
}
