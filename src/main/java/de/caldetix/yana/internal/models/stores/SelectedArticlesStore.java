package de.caldetix.yana.internal.models.stores;

import de.caldetix.yana.internal.beans.SelectedArticles;
import de.caldetix.yana.internal.models.Id;
import de.caldetix.yana.internal.models.contentproviders.IContentItemProvider;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import java.net.URI;

/**
 * Provides storage for selected articles.
 */
public class SelectedArticlesStore extends ContentStore<SelectedArticles>
{
    /**
     * The scheme to make it universal.
     */
    private static final String CONTENT = "content://";

    /**
     * The head, which separates the collection of selected articles.
     */
    private static final String HEAD = CONTENT + "de.caldetix.yana/selected_articles";

    /**
     * The tail, which helps to hand over the id.
     */
    private static final String ID_QUERY = "?id=";

    /**
     * Constructor.
     *
     * @param provider The content item provider to be used.
     * @param schedulers The scheduler to be used.
     */
    public SelectedArticlesStore(final IContentItemProvider<SelectedArticles> provider,
                                 final ISchedulerProvider schedulers)
    {
        super(provider, schedulers);
    }

    /**
     * Gets the id for a given item.
     *
     * @param item The item, whose id is returned.
     * @return The Id.
     */
    @Override
    protected Id getIdFor(final SelectedArticles item)
    {
        // Keyed by selectionName, so a later put with an equal name goes to the same URI and
        // updates the earlier entry.
        return Id.from(item.selectionName());
    }

    /**
     * Get the URI for a key.
     *
     * @param id The id to use during uri formation.
     * @return The URI.
     */
    @Override
    protected URI getUriForKey(final Id id)
    {
        return URI.create(HEAD + ID_QUERY + id.id());
    }
}
