/*
 * Value type recording whether the user is interested in one article, together with a local
 * database id. Each factory feeds AutoValue_ArticleInterest.Builder. The (articleId, isInterested)
 * form starts databaseId at 0, the copy form carries all three fields over, and create builds the
 * pair form at once.
 */
package de.caldetix.yana.internal.models;

import com.google.auto.value.AutoValue;

/**
 * The interest of the user in an article, as stored in the database.
 */
@SuppressWarnings("PMD")
@AutoValue
public abstract class ArticleInterest {
    public abstract long databaseId();
    public abstract String articleId();
    public abstract boolean isInterested();

    public static Builder builder(final String articleId, final boolean isInterested) {
        return new AutoValue_ArticleInterest.Builder()
                .databaseId(0)
                .articleId(articleId)
                .isInterested(isInterested);
    }

    /**
     * Unlike the pair form, this keeps the source's databaseId, so a stored row can be rebuilt
     * with changed fields but the same key.
     */
    public static Builder builder(ArticleInterest articleInterest) {
        return new AutoValue_ArticleInterest.Builder()
                .databaseId(articleInterest.databaseId())
                .articleId(articleInterest.articleId())
                .isInterested(articleInterest.isInterested());
    }

    public static ArticleInterest create(final String articleId, final boolean isInterested) {
        return builder(articleId, isInterested).build();
    }

    /**
     * Returns articleId unchanged, so two interests for the same article share a hashId even when
     * databaseId or isInterested differ.
     */
    public String hashId() {
        return articleId();
    }

    /**
     * The builder.
     */
    @AutoValue.Builder
    @SuppressWarnings("PMD")
    public interface Builder {
        Builder databaseId(long databaseId);
        Builder articleId(String articleId);
        Builder isInterested(boolean isInterested);

        ArticleInterest build();
    }
}
