package de.caldetix.yana.internal.models.stores;

import de.caldetix.yana.internal.beans.Category;
import de.caldetix.yana.internal.models.Id;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import java.net.URI;

public class CategoryStore extends StoreBase<Category>
{
    /**
     * Defines the authority within the header.
     */
    public static final String AUTHORITY = "de.caldetix.yana";

    /**
     * The identifier, which separates the collection of categories.
     */
    public static final String IDENTIFIER = "category";

    /**
     * Constructor.
     *
     * @param provider   The content item provider to be used.
     * @param schedulers The scheduler to be used.
     */
    CategoryStore(final IItemProvider<Category> provider,
                  final ISchedulerProvider schedulers)
    {
        super(provider, schedulers);
    }

    /** {@inheritDoc} */
    @Override
    protected Id getIdFor(final Category item)
    {
        // Two categories with equal ids yield equal URIs and so address the same stored entry.
        return Id.from(item.id());
    }

    /** {@inheritDoc} */
    @Override
    protected URI getUriForKey(final Id id)
    {
        return URI.create(String.format("content://%s/%s?id=%s",
                                        AUTHORITY, IDENTIFIER, id.id()));
    }
}
