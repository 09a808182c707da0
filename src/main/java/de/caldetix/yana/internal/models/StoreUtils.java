package de.caldetix.yana.internal.models;

import static de.caldetix.yana.internal.utils.Preconditions.checkNotNull;
import static java.util.Collections.singletonMap;

import java.util.HashMap;
import java.util.Map;

/**
 * This helper contains fields and methods for building store IDs.
 */
public class StoreUtils {
    public static final String AUTHORITY = "de.caldetix.yana";
    public static final String STREAM_TYPE_IDENTIFIER = "streamType";
    public static final String SUB_STREAM_TYPE_IDENTIFIER = "subStreamType";
    public static final String ARTICLE_IDENTIFIER = "article";

    private StoreUtils() {
        /**
         * Utility classes, which are a collection of static members, are not meant to be
         * instantiated.
         */
    }

    /**
     * Helper that build an ID for the respective Article.
     *
     * @param articleId     is the unique Article identifier that will be
     *                      put into the right place in the content URI
     * @param newsType      is the type of news this Article belongs to
     * @return Id           that represents the content URI of the Article
     */
    public static Id createId(final String articleId, final String newsType) {
        // Inputs are checked before any Id is built, so an Id is never built from a null article
        // or stream type.
        checkNotNull(articleId, "Id cannot be null.");
        checkNotNull(newsType, "Stream Type cannot be null.");

        // Only the streamType key is present here; there is no subStreamType entry, so this Id
        // differs from the three-argument form even for the same article and news type.
        return Id.from(articleId, singletonMap(STREAM_TYPE_IDENTIFIER, Id.from(newsType)));
    }

    /**
     * Helper that build an ID for the respective Article.
     *
     * @param articleId     is the unique Article identifier that will be
     *                      put into the right place in the content URI
     * @param newsType      is the type of news this Article belongs to
     * @param categoryName  is the category name of this Article
     * @return Id           that represents the content URI of the Article
     */
    public static Id createId(final String articleId,
                              final String newsType,
                              final String categoryName) {
        checkNotNull(articleId, "Id cannot be null.");
        checkNotNull(newsType, "Main Stream Type cannot be null.");
        checkNotNull(categoryName, "Secondary Stream Type cannot be null.");

        // Unlike the two-argument form, the map carries both the streamType and the subStreamType
        // keys.
        return Id.from(articleId, getStreamTypes(newsType, categoryName));
    }

    /**
     * Helper that builds the respective StreamTypes request description between a higher order
     * StreamType and a finer StreamType.
     *
     * @param newsType      is the higher order stream type
     * @param subStreamType is the finer stream type (politics, sports, ...)
     * @return map containing both stream types.
     */
    private static Map<String, Id> getStreamTypes(final String newsType,
                                                  final String subStreamType) {
        // The map always holds exactly these two keys; a fresh map per call keeps callers from
        // sharing it.
        final Map<String, Id> streamTypes = new HashMap<>(2);
        streamTypes.put(STREAM_TYPE_IDENTIFIER, Id.from(newsType));
        streamTypes.put(SUB_STREAM_TYPE_IDENTIFIER, Id.from(subStreamType));
        return streamTypes;
    }
}
