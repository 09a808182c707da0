/*
 * Describes an immutable article teaser, implemented here by AutoValue_ArticleTeaser. create
 * copies an Article's fields into its Builder and adds the selection's label and new flag.
 */
package de.caldetix.yana.paperdude;

import de.caldetix.yana.internal.beans.Article;

import java.util.Date;

public abstract class ArticleTeaser
{
    interface Builder
    {
        Builder id(String id);
        Builder imageUrl(String url);
        Builder title(String title);
        Builder source(String source);
        Builder publishTime(Date date);
        Builder label(String label);
        Builder isNew(boolean isNew);

        ArticleTeaser build();
    }

    public abstract String id();
    public abstract String imageUrl();
    public abstract String title();
    public abstract String source();
    public abstract Date publishTime();
    public abstract String label();
    public abstract boolean isNew();

    /**
     * An absent imageUrl or publishTime becomes null through the null-returning default, which the
     * implementation accepts; a null id, title or source makes build throw IllegalStateException.
     */
    static ArticleTeaser create(Article article, String label, boolean isLabelNew)
    {
        return new AutoValue_ArticleTeaser.Builder()
                .id(article.id())
                .title(article.title())
                .imageUrl(article.imageUrl().orDefault(() -> null))
                .source(article.source())
                .publishTime(article.publishTime().orDefault(() -> null))
                .label(label)
                .isNew(isLabelNew)
                .build();
    }
}
