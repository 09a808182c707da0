/*
 * Base for keyed stores that write items through an IItemProvider and broadcast every change on
 * one shared proxy, mValueCache. Put and remove turn each item or Id into a URI through the
 * subclass's getUriForKey, then write or delete it, then publish StoreItem records that carry that
 * URI. Stream methods listen on the proxy and pick out records by comparing URIs. One-shot reads
 * go straight to the provider. Writes and queryAll check against the UI thread, while query and
 * getAllOnce pair their work with mSchedulers.computation().
 */
package de.caldetix.yana.internal.models.stores;

import com.google.auto.value.AutoValue;

import d.a.a_2;

import de.caldetix.yana.internal.models.Id;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.models.stores.interfaces.IStore;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;
import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;
import de.caldetix.yana.internal.utils.rx.IRxProxy;
import de.caldetix.yana.internal.utils.rx.ObservableEx;
import de.caldetix.yana.internal.utils.rx.RxProxy;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import rx.c_2;
import rx.i_2;

/**
 * Base for all Stores.
 *
 * Items are read from and written to an item provider; every change is published
 * to an in-memory subject so that streams can follow it.
 *
 * @param <T> The type of the underlying item that is being retrieved by a key.
 */
abstract class StoreBase<T> implements IStore<T> {

    /**
     * Backend for every read and write; every URI handed to it comes from getUriForKeyInternal.
     */
    private final IItemProvider<T> mItemProvider;
    private final ISchedulerProvider mSchedulers;
    /**
     * One proxy serves all ids, so every publish reaches every subscriber of getStream,
     * getOnceAndStream and getAllStream, which then filter or re-query by Id.
     */
    private final IRxProxy<Collection<StoreItem<T>>> mValueCache =
            RxProxy.create();

    /**
     * Constructor.
     *
     * @param itemProvider the content provider that is used for writing and reading items.
     * @param schedulerProvider provides the schedulers and the UI thread check.
     */
    StoreBase(final IItemProvider<T> itemProvider,
            final ISchedulerProvider schedulerProvider) {

        // Both dependencies are checked here, so later calls never meet a null provider or
        // scheduler source.
        mItemProvider = Preconditions.checkNotNull(itemProvider, "Store Content Provider cannot be null.");
        mSchedulers = Preconditions.checkNotNull(schedulerProvider, "Scheduler Provider cannot be null.");
    }

    @Override
    public void put(final T item) {

        // A null item is rejected before the thread check, and the thread check keeps the provider
        // write off the UI thread.
        Preconditions.checkNotNull(item, "StoreItem cannot be null.");
        Preconditions.checkState(!mSchedulers.isUiThread(), "Putting into " + getClass().getSimpleName() + " cannot be invoked on a UI thread.");

        final URI uri = getUriForItem(item);
        a_2.b("Put item: " + uri);
        // The collection that insertOrUpdate returns is published, not the argument, so
        // subscribers see what the provider reports as written.
        onItemsChanges(mItemProvider.insertOrUpdate(item, uri));
    }

    @Override
    public void put(final Collection<T> items) {

        Preconditions.checkNotNull(items, "Items cannot be null.");
        Preconditions.checkState(!mSchedulers.isUiThread(), "Putting into " + getClass().getSimpleName() + " cannot be invoked on a UI thread.");

        // URIs are added in the iteration order of items, so uris matches items position by
        // position when both go to the provider.
        final Collection<URI> uris = new ArrayList<>(items.size());
        for (final T item : items) {
            uris.add(getUriForItem(item));
        }

        a_2.b("Put items: " + uris);

        // An empty collection still reaches the provider and onItemsChanges, as empty lists.
        onItemsChanges(mItemProvider.insertOrUpdate(items, uris));
    }

    @Override
    public void remove(final Id id) {

        Preconditions.checkNotNull(id, "Id cannot be null.");
        Preconditions.checkState(!mSchedulers.isUiThread(), "Putting into " + getClass().getSimpleName() + " cannot be invoked on a UI thread.");

        final URI uri = getUriForKeyInternal(id);
        // Remove publishes its own REMOVED record instead of going through onItemsChanges, since
        // no item is left to map; subscribers for this Id then receive Option.NONE.
        mItemProvider.remove(uri);
        mValueCache.publish(Collections.singleton(StoreItem.<T>createRemovedItem(uri)));
    }

    @Override
    public c_2<Option<T>> getStream(final Id id) {

        Preconditions.checkNotNull(id, "Id cannot be null.");

        // Only changes published after subscription arrive; no current value is read from the
        // provider.
        return getValueFromSubject(id);
    }

    @Override
    public c_2<Option<T>> getOnceAndStream(final Id id) {

        Preconditions.checkNotNull(id, "Id cannot be null.");

        // Passes the one-time provider read from query(id) together with later changes from
        // getValueFromSubject(id), so one call covers the stored value and its updates.
        return c_2.a(query(id), getValueFromSubject(id));
    }

    @Override
    public c_2<Collection<T>> getAllOnce(final Id id) {

        Preconditions.checkNotNull(id, "Id cannot be null.");

        // The body checks for unsubscription first, then emits queryAll's result once and
        // completes, and any exception goes to onError instead of escaping. queryAll rejects the
        // UI thread, so this body must not run there.
        return c_2.a(new c_2.a_2<Collection<T>>() {
            @Override
            public void call(final i_2<? super Collection<T>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        subscriber.onNext(queryAll(id));
                        subscriber.onCompleted();
                    } catch (final Exception ex) {
                        subscriber.onError(ex);
                    }
                }
            }
        }).b(mSchedulers.computation());
    }

    @Override
    public c_2<Collection<T>> getAllStream(final Id id) {

        Preconditions.checkNotNull(id, "Id cannot be null.");

        // The published records are ignored, because x is unused. Each publish, for any Id,
        // triggers a fresh getAllOnce(id), so a change to one item re-reads the whole collection
        // for this Id.
        return mValueCache
            .asObservable(mSchedulers.computation())
            .k(x -> getAllOnce(id));
    }

    protected Option<T> queryBlocking(
        final Id id) {

        Preconditions.checkNotNull(id, "Id cannot be null.");

        // Synchronous read with no UI-thread check, unlike queryAll, so the caller chooses the
        // thread.
        return mItemProvider.queryOne(getUriForKeyInternal(id));
    }

    protected void putBlocking(
        final T item) {

        Preconditions.checkNotNull(item, "StoreItem cannot be null.");

        final URI uri = getUriForItem(item);
        a_2.b("Blocking put item: " + uri);
        // Unlike put, the result is not passed to onItemsChanges, so nothing is published and open
        // streams do not see this write.
        mItemProvider.insertOrUpdate(item, uri);
    }

    /**
     * Returns the id of a given item.
     *
     * @param item the item to get the id for.
     */
    protected abstract Id getIdFor(T item);

    /**
     * Returns the URI that represents a row for a given id in the content provider.
     *
     * @param id the id of an item.
     * @return the URI of an item identifier.
     */
    protected abstract URI getUriForKey(Id id);

    c_2<Option<T>> getValueFromSubject(final Id id) {

        Preconditions.checkNotNull(id, "Id cannot be null.");

        return mValueCache
            .asObservable(mSchedulers.computation())
            .e(x -> getChangedItems(id, x));
    }

    private c_2<Option<T>> getChangedItems(final Id id, final Collection<StoreItem<T>> items) {
        return c_2.a(items)
            .b(item -> a_2.b("Item has changed: " + item))
            .c(item -> item.uri().equals(getUriForKeyInternal(id)))
            .g(StoreItem::item);
    }

    c_2<Option<T>> query(
        final Id id) {

        Preconditions.checkNotNull(id, "Id cannot be null.");

        // The URI is resolved when query is called, so a null from getUriForKey fails here rather
        // than on subscribe.
        final URI uri = getUriForKeyInternal(id);
        return c_2.<Option<T>>a(subscriber -> {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        subscriber.onNext(mItemProvider.queryOne(uri));
                        subscriber.onCompleted();
                    } catch (final Exception ex) {
                        subscriber.onError(ex);
                    }
                }
        }).b(mSchedulers.computation());
    }

    Collection<T> queryAll(
        final Id id) {

        Preconditions.checkNotNull(id, "Id cannot be null.");
        Preconditions.checkState(!mSchedulers.isUiThread(), "Putting into " + getClass().getSimpleName() + " cannot be invoked on a UI thread.");

        final URI uri = getUriForKeyInternal(id);
        return mItemProvider.queryAll(uri);
    }

    private URI getUriForItem(
        final T item) {

        Preconditions.checkNotNull(item, "StoreItem cannot be null.");

        return getUriForKeyInternal(getIdFor(item));
    }

    private URI getUriForKeyInternal(
        final Id id) {

        // Every URI in this class passes through this check, so a subclass that returns null from
        // getUriForKey fails with this message.
        return Preconditions.checkNotNull(getUriForKey(id), "Uri cannot be null.");
    }

    private void onItemsChanges(final Collection<T> items) {

        // Each returned item becomes an UPDATED record keyed by its own URI, and the batch goes
        // out as a single published value.
        mValueCache.publish(c_2.a(items)
            .g(this::createStoreItem)
            .l()
            .k()
            .b());
    }

    final StoreItem<T> createStoreItem(final T item) {

        // createChangedItem rejects a null value, so the provider's returned collection must hold
        // no nulls.
        return StoreItem.createChangedItem(
            getUriForItem(item),
            item);
    }

    /**
     * Enum for the type of changes.
     */
    enum Change {
        /**
         * UPDATED records hold the new item and REMOVED records hold Option.NONE.
         */
        UPDATED,
        REMOVED
    }

    /**
     * Class for items put into the caching subject.
     *
     * @param <T> The type of the underlying item that is being retrieved by a key.
     */
    @AutoValue
    abstract static class StoreItem<T> {

        public abstract Change change();
        public abstract URI uri();
        public abstract Option<T> item();

        public static <T> StoreItem<T> createChangedItem(final URI uri, final T value) {

            Preconditions.checkNotNull(uri, "URI for Store Item cannot be null.");
            Preconditions.checkNotNull(value, "Value for Store Item cannot be null.");

            a_2.b("Item changed: " + uri);

            // The null checks above mean an UPDATED record is never built from a null value.
            return new AutoValue_StoreBase_StoreItem<>(
                Change.UPDATED,
                uri,
                Option.ofObj(value));
        }

        public static <T> StoreItem<T> createRemovedItem(final URI uri) {

            Preconditions.checkNotNull(uri, "URI for Store Item cannot be null.");

            a_2.b("Item removed: " + uri);
            return new AutoValue_StoreBase_StoreItem<>(
                Change.REMOVED,
                uri,
                Option.NONE);
        }
    }
}
