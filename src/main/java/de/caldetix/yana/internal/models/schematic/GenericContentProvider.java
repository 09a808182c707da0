package de.caldetix.yana.internal.models.schematic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.e.j;

import d.a.a_2;

import de.caldetix.yana.internal.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

import rx.c_2;

/**
 * Generic Content Provider Helper...
 *
 * @param <TItem>        Type in the database
 * @param <TItemNullObj> Type of the Null object
 */
public abstract class GenericContentProvider<TItem, TItemNullObj> {

    private final ContentResolver mContentResolver;

    // region Constructor

    protected GenericContentProvider(
            ContentResolver contentResolver) {
        mContentResolver = Preconditions.get(contentResolver);
    }

    // endregion

    // region Public Methods

    /**
     * Removes the items at the given uri from the database
     *
     * @param uri Uri to the items
     * @return The count of removed items
     */
    public int remove(final Uri uri) {
        // With a null where and whereArgs, every row the uri addresses is deleted.
        return remove(Preconditions.get(uri), null, null);
    }

    /**
     * Removes an item from the database
     *
     * @param uri       Uri to the item
     * @param where     Where condition
     * @param whereArgs Where condition args
     * @return The count of removed items
     */
    public int remove(final Uri uri, final String where, final String[] whereArgs) {
        Preconditions.checkNotNull(uri);
        return mContentResolver.delete(uri, where, whereArgs);
    }

    /**
     * Removes all items from database
     *
     * @return The count of removed items
     */
    public int removeAll() {
        // Deletes every row under getContentUri(), with no selection.
        return mContentResolver.delete(getContentUri(), null, null);
    }

    // endregion

    // region Protected Methods

    /**
     * Merges the values of the arguments
     *
     * @param existingItem The current item from database
     * @param newItem      The new item which may replace the current one
     * @return Defines the new item, when the value has changed
     */
    @SuppressWarnings("unused")
    protected TItem mergeValues(
            final TItem existingItem,
            final TItem newItem) {
        // By default the new item wins, so updateIfValueChanged writes it unless a subclass
        // returns a value equal to the stored row.
        return newItem;
    }

    // endregion

    // region Not Public Methods

    final TItemNullObj pickFirstValue(List<TItem> items) {
        final TItemNullObj result;
        // A null or empty list yields getEmptyValue() rather than null.
        if (items == null || items.isEmpty()) {
            result = getEmptyValue();
        } else {
            // With several items only the first is used and the rest are dropped; only their count
            // reaches a_2.c.
            if (items.size() > 1) {
                a_2.c("Multiple items found in a get for a single item: " + items.size());
            }
            result = getNullSafe(items.get(0));
        }
        return result;
    }

    /**
     * Updates or merges values in the database
     *
     * @param itemWithUriPair The Item which may has changed or merged values and the uri for the item
     * @return Returns the updated or merged values, or null when the data was already up to date
     */
    protected TItem updateIfValueChanged(final j<TItem, Uri> itemWithUriPair) {
        TItem resultItem = null;

        // The item is taken from field a and the target uri from field b of the pair.
        TItem item = Preconditions.get(itemWithUriPair).a;

        boolean isUpToDate;

        final Cursor cursor = mContentResolver
                .query(itemWithUriPair.b, getProjection(), null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                TItem itemFromDb = read(cursor);
                // Relies on TItem.equals comparing values. With identity equality every call would
                // write.
                isUpToDate = item.equals(itemFromDb);
                if (!isUpToDate) {
                    a_2.a("Merging values at " + itemWithUriPair.b);
                    // Compared again after merging, so a merge that yields the stored row causes
                    // no write.
                    item = mergeValues(itemFromDb, item);
                    isUpToDate = item.equals(itemFromDb);
                }
            } else {
                // No row at the uri, or no cursor at all, counts as changed, so the item is
                // written.
                isUpToDate = false;
            }
            cursor.close();
        } else {
            isUpToDate = false;
        }

        if (isUpToDate) {
            a_2.a("Data already up to date at " + itemWithUriPair.b);
        } else {
            final ContentValues contentValuesUpdate = getContentValuesForItem(item);

            // Update is tried first. Zero affected rows means no row exists yet, so the same
            // values are inserted at the same uri. The written item is returned; null means
            // nothing was written.
            final int affectedRows = mContentResolver
                    .update(itemWithUriPair.b, contentValuesUpdate, null, null);

            if (affectedRows == 0) {
                a_2.a("Inserted at " + mContentResolver.insert(itemWithUriPair.b, contentValuesUpdate));
            } else {
                a_2.a("Updated at " + itemWithUriPair.b);
            }
            resultItem = item;
        }
        return resultItem;
    }

    /**
     * Gets a list of items once
     *
     * @param uri Uri to the item
     * @return A stream of the found items
     */
    protected c_2<List<TItem>> getListOnce(final Uri uri) {
        Preconditions.checkNotNull(uri);
        return c_2.a(uri).a(rx.g.a_2.e()).g(this::queryList);
    }

    protected c_2<TItemNullObj> getOnce(final Uri uri) {
        Preconditions.checkNotNull(uri);
        return getListOnce(uri).g(this::pickFirstValue);
    }

    /**
     * Gets a list of items with all columns
     *
     * @param uri Uri of the item
     * @return The list of found items
     */
    protected List<TItem> queryList(final Uri uri) {
        return queryList(Preconditions.get(uri), null, null, null, null);
    }

    /**
     * Gets a list of items limited
     *
     * @param uri           Uri of the item
     * @param projection    The Projection
     * @param selection     The Selection
     * @param selectionArgs The SelectionArgs
     * @param sortOrder     The SortOrder
     * @return The list of found items
     */
    protected List<TItem> queryList(
            final Uri uri,
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String sortOrder) {

        Preconditions.checkNotNull(uri);

        // The capacity of 10 only presizes the list; more rows make it grow.
        final List<TItem> items = new ArrayList<>(10);
        final Cursor cursor = mContentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            // moveToFirst reads row 0 and moveToNext walks the rest. A null or empty cursor gives
            // an empty list, never null.
            if (cursor.moveToFirst()) {
                items.add(read(cursor));
            }
            while (cursor.moveToNext()) {
                items.add(read(cursor));
            }
            cursor.close();
        }
        if (items.isEmpty()) {
            a_2.b("Could not find with uri: " + uri);
        }
        return items;
    }

    /**
     * Gets an item limited
     *
     * @param uri Uri of the item
     * @return The first found item or the empty value
     */
    protected TItemNullObj queryOne(final Uri uri) {
        Preconditions.checkNotNull(uri);
        final TItemNullObj nullableResult;

        // Only the first row is read, using getProjection(). Extra rows are ignored, and the
        // cursor is closed on both paths.
        final Cursor cursor = mContentResolver.query(uri, getProjection(), null, null, null);
        if (cursor != null && cursor.moveToFirst()) {

            final TItem tItem = read(cursor);
            cursor.close();

            nullableResult = getNullSafe(tItem);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            a_2.b("Could not find with uri: " + uri);
            nullableResult = getEmptyValue();
        }
        return nullableResult;
    }

    /**
     * A ContentResolver
     *
     * @return contentResolver as Property
     */
    protected ContentResolver getContentResolver() {
        return mContentResolver;
    }

    /**
     * Converts the current cursor into an item
     *
     * @param cursor The current cursor
     * @return Returns the db item
     */
    protected abstract TItem read(final Cursor cursor);

    /**
     * Gets the projection of the current db table
     *
     * @return The columns of the projection
     */
    protected abstract String[] getProjection();

    /**
     * Gets the content uri to the current entity
     *
     * @return An uri to the db table
     */
    protected abstract Uri getContentUri();

    /**
     * Gets an null object for the current item
     *
     * @return The null object
     */
    protected abstract TItemNullObj getNullSafe(TItem item);

    /**
     * Converts the item into a content value
     *
     * @param item Converts the item into content values for the db
     * @return The content values
     */
    protected abstract ContentValues getContentValuesForItem(final TItem item);

    /**
     * A default null empty value
     *
     * @return An empty item
     */
    protected abstract TItemNullObj getEmptyValue();

    // endregion
}
