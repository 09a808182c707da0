package de.caldetix.yana.internal.beans;

import de.caldetix.yana.internal.utils.Preconditions;

/**
 * Bean representing black listed article.
 */
public abstract class BlackListed {

    /**
     * Creates blacklist item.
     * @param id           Id of the black list item in DB.
     * @param articleId    Id of the black listed Article
     * @param streamType   StreamType of the black listed Article
     * @return Bean.
     */
    public static BlackListed create(final long id, final String articleId, final String streamType) {
        // id is a primitive long and needs no check; only the two strings are checked for null.
        Preconditions.checkNotNull(articleId, "Article Id cannot be null.");

        Preconditions.checkNotNull(streamType, "Stream Type cannot be null.");

        return new AutoValue_BlackListed(id, articleId, streamType);
    }

    /**
     * Fills id with 0. A known DB id has to go through the three-argument form.
     */
    public static BlackListed create(final String articleId, final String streamType) {
        return create(0, articleId, streamType);
    }

    public abstract long id();

    public abstract String articleId();

    public abstract String streamType();
}
