package de.caldetix.yana.internal.models.stores;

import d.a.a_2;

import de.caldetix.yana.internal.models.Id;
import de.caldetix.yana.internal.models.contentproviders.IContentItemProvider;
import de.caldetix.yana.internal.models.stores.interfaces.IStore;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;
import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;

import rx.c_2;

/**
 * Base for stores that address every item by a URI. Subclasses supply two mappings, item to Id and
 * Id to URI. Writes, removals, queries and change matching all rebuild the URI from them. Both
 * mappings must therefore be deterministic and agree with each other, or stored items are never
 * found or matched again.
 */
abstract class ContentStore<T> implements IStore<T>
{
    /**
     * The item provider to be used.
     */
    private final IContentItemProvider<T> mItemProvider;

    /**
     * The scheduler to be used.
     */
    private final ISchedulerProvider mSchedulers;

    /**
     * Constructor.
     *
     * @param itemProvider The item provider to be used.
     * @param schedulers The scheduler to be used.
     */
    ContentStore(final IContentItemProvider<T> itemProvider,
                 final ISchedulerProvider schedulers)
    {
        mItemProvider = Preconditions.get(itemProvider);
        mSchedulers = Preconditions.get(schedulers);
    }

    /**
     * Gets the id for a given item.
     *
     * @param item The item, whose id is returned.
     * @return The Id.
     */
    protected abstract Id getIdFor(final T item);

    /**
     * Gets the uri for a certain key.
     *
     * @param id The id to use during uri formation.
     * @return The URI.
     */
    protected abstract URI getUriForKey(final Id id);

    /**
     * Inserts or updates an article in storage. If the same article (by id) has been added
     * before, it will be updated.
     *
     * @param item The item to add / update.
     */
    @Override
    public void put(final T item)
    {
        // We forbid putting on the main thread.
        Preconditions.checkState(
            !mSchedulers.isUiThread(),
            "Putting into " + getClass() + " cannot be invoked on a UI thread.");

        // Retrieve uri
        final URI uri = getUriForItem(Preconditions.get(item));

        // Log
        a_2.b("Put item: " + uri);

        // Put in data center
        mItemProvider.insertOrUpdate(item, uri);
    }

    /**
     * Inserts or updates a collection of articles in storage. If the same article (by id) has been
     * added before, it will be updated.
     *
     * @param items The items to add / update.
     */
    @Override
    public void put(final Collection<T> items)
    {
        // Check for valid input
        Preconditions.checkNotNull(items, "Items cannot be null.");

        // We forbid putting on the main thread.
        Preconditions.checkState(
            !mSchedulers.isUiThread(),
            "Putting into " + getClass() + " cannot be invoked on a UI thread.");

        // Create list
        final Collection<URI> uris = new ArrayList<>(items.size());

        // Fill uris
        for (final T item : items)
        {
            // uris is filled in the iteration order of items, so both collections line up by
            // position. Unlike the single put, items are not null-checked one by one here. Two
            // items with the same id yield the same URI twice. An empty collection still reaches
            // the provider, with an empty URI list.
            uris.add(getUriForItem(item));
        }

        // Log
        a_2.b("Put items: " + uris);

        // Insert whole block
        mItemProvider.insertOrUpdate(items, uris);
    }

    /**
     * Deletes an item from a certain URI.
     *
     * @param id The id, which is used to remove the document.
     */
    @Override
    public void remove(final Id id)
    {
        // We forbid putting on the main thread.
        Preconditions.checkState(
            !mSchedulers.isUiThread(),
            "Putting into " + getClass() + " cannot be invoked on a UI thread.");

        // Removal follows the same off-UI-thread rule as put. It derives the URI the same way, so
        // it targets exactly what put stored under this id.
        mItemProvider.remove(getUriForKeyInternal(Preconditions.get(id)));
    }

    /**
     * Gets a stream, which emits the item every time it changes.
     *
     * @param id The id to use to query the item.
     * @return An observable with the item.
     */
    @Override
    public c_2<Option<T>> getStream(final Id id)
    {
        // Check for valid input
        Preconditions.checkNotNull(id, "Id cannot be null.");

        // Add to stream
        return getValueFromProxy(id);
    }

    /**
     * Gets the item once and then emits it again every time it changes.
     *
     * @param id The id to use to query the item.
     * @return An observable with the item.
     */
    @Override
    public c_2<Option<T>> getOnceAndStream(final Id id)
    {
        // Check for valid input
        Preconditions.checkNotNull(id, "Id cannot be null.");

        // Refresh item / Add to stream
        return c_2.a(
            query(id),
            getValueFromProxy(id));
    }

    /**
     * Gets an immutable collection once.
     *
     * @param id The id to use to query the collection.
     * @return An observable with a collection.
     */
    @Override
    public c_2<Collection<T>> getAllOnce(final Id id)
    {
        // Check for valid input
        Preconditions.checkNotNull(id, "Id cannot be null.");

        // Load all from provider
        return c_2.a(() -> mItemProvider.queryAll(getUriForKeyInternal(id)))
                .b(mSchedulers.computation());
    }

    /**
     * Gets an immutable collection every time the provider reports a change.
     *
     * @param id The id to use to query the collection.
     * @return An observable with a collection.
     */
    @Override
    public c_2<Collection<T>> getAllStream(final Id id)
    {
        // Check for valid input
        Preconditions.checkNotNull(id, "Id cannot be null.");

        // Listen for changes and load again the complete collection, in order not to miss anything
        return mItemProvider
                .getChangesStream()
                .k(uri -> getAllOnce(id));
    }

    /**
     * Get the current value from the proxy.
     *
     * @param id The id to use.
     * @return A stream with the value, which returns only changes.
     */
    private c_2<Option<T>> getValueFromProxy(final Id id)
    {
        // Check for valid input
        Preconditions.checkNotNull(id, "Id cannot be null.");

        // Keep only changes of this id and load the item again
        return mItemProvider
            .getChangesStream()
            .c(uri -> isIdMatchingUri(id, uri))
            .g(mItemProvider::queryOne);
    }

    /**
     * Checks if the id matches the given uri.
     *
     * @param id The id to use.
     * @param uri The URI.
     * @return TRUE: The uri belongs to the id, FALSE otherwise.
     */
    private boolean isIdMatchingUri(final Id id, final URI uri)
    {
        // Matching is exact URI equality. A change URI that differs in any character, such as an
        // extra query parameter or another encoding of the id, counts as a different item and is
        // dropped.
        return uri.equals(getUriForKeyInternal(id));
    }

    /**
     * Gets the item for a given id out of the data.
     *
     * @param id The id to use.
     * @return The item.
     */
    private c_2<Option<T>> query(final Id id)
    {
        // Check for valid input
        Preconditions.checkNotNull(id, "Id cannot be null.");

        // Build the uri
        final URI uri = getUriForKeyInternal(id);

        // Load one item from provider
        return c_2.a(() -> mItemProvider.queryOne(uri))
            .b(mSchedulers.computation());
    }

    /**
     * Gets the uri for a given item.
     *
     * @param item The item, which determines the key.
     * @return The URI.
     */
    private URI getUriForItem(final T item)
    {
        // Going through getUriForKeyInternal means a subclass that returns null fails here with
        // "Uri cannot be null." instead of inside the provider.
        return getUriForKeyInternal(getIdFor(item));
    }

    /**
     * Gets the uri internally and checks for a valid return value.
     *
     * @param id The id to get the uri for.
     * @return The URI.
     */
    private URI getUriForKeyInternal(final Id id)
    {
        // Get uri and throw in case of error.
        return Preconditions.checkNotNull(getUriForKey(id), "Uri cannot be null.");
    }
}
