package de.caldetix.yana.internal.models.stores;

import de.caldetix.yana.internal.models.ArticleInterest;
import de.caldetix.yana.internal.models.Id;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import java.net.URI;

class ArticleInterestStore extends StoreBase<ArticleInterest> {
    public static final String AUTHORITY = "de.caldetix.yana";
    public static final String IDENTIFIER = "articleinterest";

    /**
     * Ctor.
     * @param provider item provider
     * @param scheduler scheduler provider
     */
    ArticleInterestStore(final IItemProvider<ArticleInterest> provider,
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
        return URI.create("content://" + AUTHORITY + "/" + IDENTIFIER + "?id=" + key.id());
    }

    /**
     * Returns the member specific id for the given item.
     *
     * @param item item
     * @return id
     */
    @Override
    protected Id getIdFor(final ArticleInterest item) {
        // Keyed by hashId(), so two interests with equal hashId get the same id.
        return Id.from(item.hashId());
    }
}
