package de.caldetix.yana.internal.models.contentproviders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.e.j;

import com.google.c.f;

import d.a.a_2;

import de.caldetix.yana.internal.beans.SelectedArticle;
import de.caldetix.yana.internal.beans.SelectedArticles;
import de.caldetix.yana.internal.beans.SelectedArticlesFailure;
import de.caldetix.yana.internal.models.schematic.IItemUriBuilder;
import de.caldetix.yana.internal.models.schematic.SingleItemContentProvider;
import de.caldetix.yana.internal.parsers.interfaces.IUriParser;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;
import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import javax.inject.Inject;

import rx.c_2;

import static de.caldetix.yana.internal.utils.Preconditions.checkArgument;
import static de.caldetix.yana.internal.utils.Preconditions.checkNotNull;
import static de.caldetix.yana.internal.utils.Preconditions.checkState;

/**
 * Implementation of an {@link SingleItemContentProvider} for the {@link SelectedArticles}
 * entity.
 *
 */

public class SelectedArticlesProvider
        extends SingleItemContentProvider<String, SelectedArticles, Option<SelectedArticles>>
        implements IContentItemProvider<SelectedArticles> {

    private final IUriParser mUriParser;
    private final IItemUriBuilder mItemUriBuilder;
    private final ISchedulerProvider mSchedulers;
    private final f mGson;
    /**
     * Serializes the query and write sequences in queryAll, both insertOrUpdate methods and remove
     * on this instance. queryOne does not take this lock.
     */
    private final Object mCacheLock = new Object();

    /**
     * Constructor for {@link SelectedArticlesProvider}.
     *
     * @param contentResolver    The {@link ContentResolver} to connect with the DB, allows to use
     *                           the decorator pattern instead of inheritance.
     * @param uriParser          {@link IUriParser}
     * @param itemUriBuilder     {@link IItemUriBuilder}
     * @param computationTrigger {@link ISchedulerProvider} used to check the calling thread.
     * @param gson GSON
     */
    @Inject
    public SelectedArticlesProvider(final ContentResolver contentResolver,
                                    final IUriParser uriParser,
                                    final IItemUriBuilder itemUriBuilder,
                                    final ISchedulerProvider computationTrigger,
                                    final f gson) {

        // super must run before any field is set, so the table URI is built inline here. It uses
        // the same path as getContentUri().
        super(contentResolver,
                Preconditions.get(itemUriBuilder).buildUri("selected_articles"),
                computationTrigger);

        mSchedulers = Preconditions.get(computationTrigger);
        mUriParser = Preconditions.get(uriParser);
        mItemUriBuilder = Preconditions.get(itemUriBuilder);
        mGson = Preconditions.get(gson);
    }

    /**
     * Obtains a specific {link SelectedArticles} from the provider, based on the {@code uri}
     * parameter, whose "id" query parameter names the selection that needs to be returned.
     * <p>
     * In order to correctly query a single {link SelectedArticles}, the {@code uri} must specify the
     * "id" query parameter.
     * <p>
     * Must not be called from UI Thread. When nothing is found, all stored articles are dumped to
     * the logs.
     *
     * @param uri {@code uri} for a {link SelectedArticles}.
     * @return {link SelectedArticles} identified by the URI if exists, {@code Option.none()} if not
     * exists.
     */
    @Override
    public Option<SelectedArticles> queryOne(URI uri) {
        checkNotNull(uri, "Uri cannot be null.");
        // Every public entry point rejects the UI thread before touching the resolver, because
        // these calls do blocking database work.
        checkState(!mSchedulers.isUiThread(), "Class cannot be invoked on UI thread.");

        // The id is a selection name. A missing or empty id throws IllegalArgumentException
        // instead of returning none.
        final String requestedId = ContentProviderUtils.getIdOrThrow(uri, mUriParser);
        // getUriForId returns an android Uri, so this resolves to the inherited overload and does
        // not recurse into this method.
        Option<SelectedArticles> article = queryOne(getUriForId(requestedId));

        // The whole table is read and logged only on a miss.
        article.ifNone(() -> errorArticleDump(queryList(getContentUri())));

        return article;
    }


    /**
     * Dumps all articles to the logs in case of error
     *
     * @param articles all articles
     */
    private static void errorArticleDump(final Collection<SelectedArticles> articles) {

        // The 900 characters per entry only presize the buffer; longer entries just make it grow.
        // An empty collection gives capacity 0.
        final StringBuilder stringDump = new StringBuilder(articles.size() * 900);

        for (final SelectedArticles selectedArticles : articles) {
            stringDump.append(selectedArticles).append('\n');
        }

        a_2.d(
                "Dump of the current articles (count %1s): \n %2s",
                articles.size(),
                stringDump
        );
    }

    /**
     * Obtains {link SelectedArticles} from the provider, based on the {@code uri} parameter.
     * <p>
     * The first path token of the {@code uri} must be "selected_articles" and the "id" query
     * parameter must be defined. With the id "*" all {link SelectedArticles} are returned,
     * otherwise those whose selection name equals the id.
     * <p>
     * Must not be called from UI Thread.
     *
     * @param uri {@code uri} for the {link SelectedArticles} to obtain.
     * @return {@code Collection<T>} with the requested {link SelectedArticles}, empty {@code List} if
     * not exist.
     */
    @Override
    public Collection<SelectedArticles> queryAll(URI uri) {
        checkNotNull(uri, "Uri cannot be null.");
        checkState(!mSchedulers.isUiThread(), "Class cannot be invoked on UI thread.");

        final Deque<String> tokens = ContentProviderUtils.getPathTokens(uri);
        final String item;

        // pollFirst returns null for an empty path, which also fails this check, so a bare "/" is
        // rejected.
        if (!"selected_articles".equals(tokens.pollFirst())) {
            throw new IllegalArgumentException("Invalid SelectedArticles identifier in: " + uri);
        } else {
            // Only the id query parameter selects rows here; any path tokens after the first are
            // ignored.
            item = ContentProviderUtils.getIdOrThrow(uri, mUriParser);
        }
        synchronized (mCacheLock) {
            // The result is a read-only view. The id "*" returns every row; any other id returns
            // only rows with that selection_name, ordered by _id.
            return Collections.unmodifiableCollection(ContentProviderUtils.isAllId(item)
                    ? queryList(getContentUri())
                    : getSelectedArticles(item));
        }
    }

    private List<SelectedArticles> getSelectedArticles(final String selectionName) {
        // The bound parameter keeps the selection name out of the SQL text, so names containing
        // quotes need no escaping.
        final String whereClause = "selection_name = ?";
        final String sortOrder = "_id ASC";
        String[] queryParams = new String[]{
                selectionName
        };
        return queryList(getContentUri(),
                getProjection(),
                whereClause,
                queryParams,
                sortOrder);

    }

    /**
     * Inserts or updates an {link SelectedArticles} at the location derived from its selection
     * name. The {@code uri} must specify the "id" query parameter.
     *
     * @param article {link SelectedArticles} to be inserted.
     * @param uri     {@code uri} with the "id" query parameter, used for logging on failure.
     */
    @Override
    public void insertOrUpdate(SelectedArticles article,
                               URI uri) {
        checkNotNull(article, "Selected Article cannot be null.");
        checkNotNull(uri, "Uri cannot be null.");
        checkState(!mSchedulers.isUiThread(), "Class cannot be invoked on UI thread.");

        // The id only has to be present. The row location comes from the article's selection name,
        // not from this uri.
        final Option<String> itemId = ContentProviderUtils.getId(uri, mUriParser);

        // An absent or empty id rejects the call before anything is written.
        if (!itemId.isSome()) {
            throw new IllegalArgumentException(
                    "Cannot insert already existing element. It needs to be a new element: " + uri);
        }

        synchronized (mCacheLock) {
            final j<SelectedArticles, Uri> articleInfo = new j<>(article,
                    getUriForItem(article));

            // A null result is only logged, together with the caller's uri. The caller is not
            // told.
            final SelectedArticles insertedArticle = updateIfValueChanged(articleInfo);
            if (null == insertedArticle) {
                a_2.b("Selected Article was not inserted at %s!", uri);
            }
        }
    }

    /**
     * This method inserts or updates the {link SelectedArticles} items specified in the
     * {@code items} parameter, each at the location derived from its selection name. The
     * {@code uris} must have as many elements as {@code items}.
     *
     * @param items {@code Collection<SelectedArticles>} of {@code SelectedArticles} to be inserted.
     */
    @Override
    public void insertOrUpdate(Collection<SelectedArticles> items,
                               Collection<URI> uris) {
        checkNotNull(items, "Items cannot be null.");
        checkNotNull(uris, "Uris cannot be null.");
        checkState(!mSchedulers.isUiThread(), "Class cannot be invoked on UI thread.");
        // The uris only need to match in count. Each item's location is derived from its own
        // selection name.
        checkArgument(items.size() == uris.size(), "URLs have to match items");

        // The copy is taken before locking, and items are written in the collection's iteration
        // order.
        final List<SelectedArticles> itemList = new ArrayList<>(items);
        synchronized (mCacheLock) {
            // Each item is written on its own, so a null result for one item is logged and the
            // loop continues with the rest.
            for (final SelectedArticles item : itemList) {
                final Uri itemUri = getUriForItem(item);
                final j<SelectedArticles, Uri> articleContentValuesPair =
                        j.a(item, itemUri);

                final SelectedArticles insertedArticle = updateIfValueChanged(articleContentValuesPair);
                if (null == insertedArticle) {
                    a_2.b("SelectedArticles was not inserted at %s!", itemUri);
                }
            }
        }
    }

    /**
     * Returns an {link c_2} that emits the {@link URI} of any change happening at the provider
     * that this class wraps.
     *
     * @return A {link c_2} emitting the changes of the provider.
     */
    @Override
    public c_2<URI> getChangesStream() {
        return super.getContentChangesStream();
    }

    /**
     * Removes {link SelectedArticles} entities off the provider.
     *
     * @param uri Complete URI for the {link SelectedArticles} to be removed.
     */
    @Override
    public void remove(URI uri) {
        checkNotNull(uri, "Uri cannot be null.");
        checkState(!mSchedulers.isUiThread(), "Class cannot be invoked on UI thread.");

        final Deque<String> queue = ContentProviderUtils.getPathTokens(uri);

        if (!"selected_articles".equals(queue.pollFirst())) {
            throw new IllegalArgumentException("Invalid SelectedArticles identifier in: " + uri);
        }
        final String itemName = ContentProviderUtils.getIdOrThrow(uri, mUriParser);
        synchronized (mCacheLock) {
            // With id "*" and no further path token, every row is removed. With a second token,
            // only rows whose selection_name equals it are removed; for example,
            // "/selected_articles/top?id=*" removes the selection "top".
            if (ContentProviderUtils.isAllId(itemName)) {
                if (queue.isEmpty()) {
                    removeAll();
                } else {
                    final String name = String.valueOf(queue.pollFirst());
                    final String whereClause = "selection_name = ?";
                    final String[] queryParams = new String[]{name};
                    remove(getContentUri(), whereClause, queryParams);
                }
            } else {
                // Any other id removes the single row stored under that selection name, and extra
                // path tokens are ignored.
                remove(getUriForId(itemName));
            }
        }
    }

    /**
     * Creates a {@link Uri} that points to a specific {@link SelectedArticles} in the
     * database. The {@code key} represents the selection name of the {@link SelectedArticles}.
     *
     * @param key Selection name of the {@link SelectedArticles}.
     * @return {@link Uri} that points to a specific {@link SelectedArticles} in the
     * database related to the parameter {@code key}.
     */
    @Override
    protected Uri getUriForId(String key) {
        // The selection name is the row key. queryOne, remove and getUriForItem all build their
        // row URIs through here.
        return mItemUriBuilder.buildUri("selected_articles", key);
    }

    /**
     * Creates a {@link Uri} that points to a specific {@link SelectedArticles} in the
     * database, built from the selection name of the given {@code article}.
     *
     * @param article {@link SelectedArticles} whose selection name is used to build the
     *                {@link Uri}.
     * @return {@link Uri} that points to a specific {@link SelectedArticles} in the
     * database.
     */
    @Override
    protected Uri getUriForItem(SelectedArticles article) {
        return getUriForId(article.selectionName());
    }

    /**
     * Get the default empty value to return on any failure when reading an item from the provider.
     *
     * @return {@code Option.none()}.
     */
    @Override
    protected Option<SelectedArticles> getEmptyValue() {
        return Option.none();
    }

    /**
     * Wraps the given {@link SelectedArticles} in an {@link Option}.
     *
     * @param item {@link SelectedArticles} instance to evaluate.
     * @return {@link Option} with the item, {@code Option.none()} if the item is null.
     */
    @Override
    protected Option<SelectedArticles> getNullSafe(final SelectedArticles item) {
        return Option.ofObj(item);
    }

    /**
     * Returns {@code Uri} to the {link SelectedArticles} table inside the SQL internal database.
     *
     * @return {@link Uri} to the SelectedArticles table inside the SQL internal database.
     */
    @Override
    protected Uri getContentUri() {
        return mItemUriBuilder.buildUri("selected_articles");
    }

    /**
     * Returns {@code String[]} the {link SelectedArticles} table related columns for projection in
     * order to use for the SQL operation.
     *
     * @return {@code String[]} the {link SelectedArticles} table related columns for projection in
     * order to use for the SQL operation.
     */
    @Override
    protected String[] getProjection() {
        // This must list every column that read() and getContentValuesForItem() use.
        return new String[]{
                "_id",
                "selection_name",
                "timestamp",
                "articles",
                "failure_id",
                "failure_description"
        };
    }

    /**
     * Allows to read the inner attributes of the {link SelectedArticles} from a specific row in the
     * {link SelectedArticles} table.
     *
     * @param cursor Database cursor to use to read every attribute of the article when iterating.
     * @return {@link SelectedArticles} filled with data from the database read operation.
     */
    @Override
    protected SelectedArticles read(final Cursor cursor) {
        checkNotNull(cursor);
        return SelectedArticles.builder()
                .selectionName(getString(cursor, "selection_name"))
                .timestamp(getDate(cursor, "timestamp"))
                .selectedArticles(deserializeArticles(cursor))
                .failure(getFailure(cursor))
                .build();
    }

    private static Option<SelectedArticlesFailure> getFailure(final Cursor cursor) {
        // A failure is built only when both failure_id and failure_description are present. If
        // either is missing, the result is none.
        return getIntOption(cursor, "failure_id")
                .lift(getStringOption(cursor, "failure_description"),
                        (failureId, failureDescription) -> SelectedArticlesFailure.builder()
                                .id(failureId)
                                .description(failureDescription)
                                .build()
                );
    }

    private List<SelectedArticle> deserializeArticles(final Cursor cursor) {
        final String json = getString(cursor, "articles");
        final Type listType = new com.google.c.c.a_2<ArrayList<SelectedArticle>>() {
        }.getType();
        // The anonymous subclass captures ArrayList<SelectedArticle>, so Gson deserializes the
        // elements as SelectedArticle and not as generic maps.
        final List<SelectedArticle> articleList = mGson.a(json, listType);

        return articleList;
    }

    private String serializeArticles(final SelectedArticles selectedArticles) {
        return mGson.b(selectedArticles.selectedArticles());
    }

    /**
     * Obtains {@code ContentValues} for a {link SelectedArticles} entity from the {@code item}
     * parameter. The corresponding {link SelectedArticles} table columns are include in the object
     * returned.
     *
     * @return {@code ContentValues} for a {link SelectedArticles} entity from the {@code item}
     * parameter. The corresponding {link SelectedArticles} table columns are include in the object
     * returned.
     */
    @Override
    protected ContentValues getContentValuesForItem(final SelectedArticles article) {
        final ContentValues values = new ContentValues();

        values.put("selection_name", article.selectionName());
        // The timestamp is stored as epoch milliseconds.
        values.put("timestamp", article.timestamp().getTime());
        values.put("articles", serializeArticles(article));
        // Without a failure, both failure columns are written as null, which clears any failure
        // stored earlier for the same row.
        values.put("failure_id", article.failure()
                .map(SelectedArticlesFailure::id)
                .orDefault(() -> null));
        values.put("failure_description", article.failure()
                .map(SelectedArticlesFailure::description)
                .orDefault(() -> null));

        return values;
    }

    @Override
    protected SelectedArticles mergeValues(final SelectedArticles alreadyAvailable,
                                           final SelectedArticles newValue) {
        // When the new value carries a failure, the previously stored article list is kept, so a
        // failed refresh does not empty the selection. The timestamp and the failure always come
        // from the new value.
        return SelectedArticles.builder()
                .selectionName(newValue.selectionName())
                .timestamp(newValue.timestamp())
                .selectedArticles(
                        newValue.failure().isSome() ?
                        alreadyAvailable.selectedArticles() : newValue.selectedArticles())
                .failure(newValue.failure())
                .build();
    }
}
