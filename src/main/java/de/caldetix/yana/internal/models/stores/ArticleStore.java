package de.caldetix.yana.internal.models.stores;

import de.caldetix.yana.internal.beans.Article;
import de.caldetix.yana.internal.models.Id;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;
import de.caldetix.yana.internal.utils.option.Option;

import java.net.URI;

import javax.inject.Inject;

/**
 * Builds exactly the same article URIs as ArticleContentStore, so both stores address a given
 * article the same way. Any change to the format must be made in both.
 */
class ArticleStore extends StoreBase<Article> {
    private static final String CONTENT = "content://";
    private static final String HEAD = CONTENT + "de.caldetix.yana/article";
    private static final String ID_QUERY = "?id=";

    /**
     * Ctor.
     * @param provider item provider
     * @param scheduler scheduler provider
     */
    @Inject
    ArticleStore(final IItemProvider<Article> provider,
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
        // The subStreamType entry must hold an Id or the cast throws. Without that entry no extra
        // segment is added.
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
        // Items are identified by Article.id(), the same value used as the key's id in the URI.
        return Id.from(item.id());
    }
}
