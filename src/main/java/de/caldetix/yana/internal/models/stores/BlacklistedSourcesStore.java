package de.caldetix.yana.internal.models.stores;

import de.caldetix.yana.internal.beans.Source;
import de.caldetix.yana.internal.models.Id;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import java.net.URI;

class BlacklistedSourcesStore extends StoreBase<Source>
{
    /**
     * Defines the authority within the header.
     */
    public static final String AUTHORITY = "de.caldetix.yana";

    /**
     * The identifier, which separates the collection of blacklisted sources.
     */
    public static final String IDENTIFIER = "blacklistedsources";

    /**
     * Constructor.
     *
     * @param provider The content item provider to be used.
     * @param schedulers The scheduler to be used.
     */
    BlacklistedSourcesStore(final IItemProvider<Source> provider,
                            final ISchedulerProvider schedulers)
    {
        super(provider, schedulers);
    }

    @Override
    protected URI getUriForKey(final Id id)
    {
        return URI.create(String.format("content://%s/%s?id=%s", AUTHORITY, IDENTIFIER, id.id()));
    }

    @Override
    protected Id getIdFor(final Source item)
    {
        // Keyed by sourceId, so two sources with an equal sourceId map to the same URI.
        return Id.from(item.sourceId());
    }
}
