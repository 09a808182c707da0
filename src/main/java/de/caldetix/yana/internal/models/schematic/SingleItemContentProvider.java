package de.caldetix.yana.internal.models.schematic;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;
import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.TextUtils;
import de.caldetix.yana.internal.utils.option.Option;

import java.net.URI;
import java.util.Date;

import rx.c_2;

/**
 * Generic Single Item Content Provider
 *
 * @param <TId>          Id Type of the entity
 * @param <TItem>        Type of the Entity
 * @param <TItemNullObj> Type of the Null object
 */
@SuppressWarnings("WeakerAccess,unused")
public abstract class SingleItemContentProvider<TId, TItem, TItemNullObj>
        extends GenericContentProvider<TItem, TItemNullObj> {

    // region Members

    private final Uri mContentUri;
    private final ISchedulerProvider mSchedulerProvider;

    // endregion

    // region Constructor

    protected SingleItemContentProvider(
            final ContentResolver contentResolver,
            final Uri contentUri,
            final ISchedulerProvider schedulerProvider) {
        super(contentResolver);
        mSchedulerProvider = Preconditions.get(schedulerProvider);
        mContentUri = Preconditions.get(contentUri);
    }

    // endregion

    // region Protected Methods

    /**
     * Converts a column name to its final value
     *
     * @param cursor The current cursor
     * @param colName The column which contains the value
     * @return The String value
     */
    protected static String getString(final Cursor cursor, final String colName) {
        // getColumnIndex returns -1 for a column the cursor does not have, so colName must be part
        // of the query's projection.
        return cursor.getString(cursor.getColumnIndex(colName));
    }

    /**
     * Converts a column name to its Option string value
     *
     * @param cursor The current cursor
     * @param colName The column which contains the value
     * @return The Option String value
     */
    protected static Option<String> getStringOption(
            final Cursor cursor,
            final String colName) {
        // Null and empty strings both become an empty Option and cannot be told apart when read
        // back.
        return Option
                .ofObj(getString(cursor, colName))
                .filter(TextUtils::isNotEmpty);
    }

    /**
     * Converts a column name to its Option integer value
     *
     * @param cursor The current cursor
     * @param colName The column which contains the value
     * @return The Option Integer value
     */
    protected static Option<Integer> getIntOption(
            final Cursor cursor,
            final String colName) {

        // Any exception thrown while reading the column yields an empty Option instead of
        // propagating.
        return Option.tryAsOption(() -> cursor.getInt(cursor.getColumnIndex(colName)));
    }

    /**
     * Converts a string Option to a DB supported content value
     *
     * @param value The Option String value
     * @return String or Null value
     */
    protected static String getContentValue(final Option<String> value) {
        // An empty Option is stored as null, which getStringOption reads back as empty.
        return Preconditions.get(value).matchUnsafe(v -> v, () -> null);
    }

    /**
     * Converts a boolean value to a DB supported value
     *
     * @param value Boolean value
     * @return Long value
     */
    protected static long getContentValue(final boolean value) {
        // True is stored as 1 and false as 0.
        return value ? 1 : 0;
    }

    protected c_2<URI> getContentChangesStream() {
        // Also covers changes below mContentUri, not only the exact uri.
        return RxContentObserver.getChangedContentStream(getContentResolver(), mContentUri).b(mSchedulerProvider.computation());
    }

    protected static Date getDate(Cursor cursor, final String colName) {
        // The column holds milliseconds since the epoch, e.g. 0 becomes 1970-01-01T00:00:00Z.
        return new Date(cursor.getLong(cursor.getColumnIndex(colName)));
    }

    // endregion

    // region Not Public Methods

    /**
     * Gets the Item Uri for a item
     *
     * @return The resulting Uri
     */
    protected abstract Uri getUriForItem(final TItem article);

    /**
     * Gets the Item Uri by its id
     *
     * @return The resulting Uri
     */
    protected abstract Uri getUriForId(final TId id);

    // endregion
}
