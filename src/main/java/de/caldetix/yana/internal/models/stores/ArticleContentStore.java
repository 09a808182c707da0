package de.caldetix.yana.internal.models.stores;

import de.caldetix.yana.internal.beans.Article;
import de.caldetix.yana.internal.models.Id;
import de.caldetix.yana.internal.models.contentproviders.IContentItemProvider;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;
import de.caldetix.yana.internal.utils.option.Option;

import java.net.URI;

/**
 * Addresses articles under the article path of the de.caldetix.yana authority, keyed by
 * Article.id().
 */
public class ArticleContentStore extends ContentStore<Article> {
    private static final String CONTENT = "content://";
    private static final String HEAD = CONTENT + "de.caldetix.yana/article";
    private static final String ID_QUERY = "?id=";

    /**
     * Ctor.
     * @param provider item provider
     * @param scheduler scheduler provider
     */
    public ArticleContentStore(final IContentItemProvider<Article> provider,
                               final ISchedulerProvider scheduler) {
        super(provider, scheduler);
    }

    /**
     * Returns the content uri for the corresponding key.
     * @param key key
     * @return content uri
     */
    @Override
    protected URI getUriForKey(final Id key) {
        // Optional extra path segment taken from the subStreamType metadata entry, which must hold
        // an Id or the cast throws. Without that entry this is an empty string.
        final String subType =  Option.ofObj(key.metadata().get("subStreamType"))
                .map(md -> ((Id)md).id())
                .map(x -> "/" + x)
                .orDefault(() -> "");

        return URI.create(Option.ofObj(key.metadata())
                .flatMap(metadata -> Option.ofObj(metadata.get("streamType")))
                .map(md -> ((Id)md).id())
                .match(
                    streamType -> HEAD + "/" + streamType + subType +  ID_QUERY + key.id(),
                    () -> HEAD + ID_QUERY + key.id()));
    }

    /**
     * Returns the member specific id for the given item.
     *
     * @param item item
     * @return id
     */
    @Override
    protected Id getIdFor(final Article item) {
        return Id.from(item.id());
    }
}
