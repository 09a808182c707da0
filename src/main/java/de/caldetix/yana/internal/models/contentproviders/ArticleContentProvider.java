/*
 * Maps articles between Android content-provider rows and Article beans, with callers addressing
 * them through java.net.URI paths. Each public operation first checks that it is not running on
 * the UI thread. It then takes the URI's path tokens and id and hands Android Uris built under
 * "articles" to the inherited query, update and remove helpers. read turns a cursor row into an
 * Article and getContentValuesForItem does the reverse, using sentinels such as -1 for absent
 * optional numbers. Multi-step reads and writes hold mCacheLock so that they do not interleave
 * with each other.
 */
package de.caldetix.yana.internal.models.contentproviders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.util.Pair;

import d.a.Logger;

import de.caldetix.yana.internal.beans.Article;
import de.caldetix.yana.internal.beans.Metadata;
import de.caldetix.yana.internal.beans.NoteType;
import de.caldetix.yana.internal.models.schematic.IItemUriBuilder;
import de.caldetix.yana.internal.models.schematic.SingleItemContentProvider;
import de.caldetix.yana.internal.parsers.interfaces.IUriParser;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;
import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

import static de.caldetix.yana.internal.models.contentproviders.ContentProviderUtils.getId;
import static de.caldetix.yana.internal.models.contentproviders.ContentProviderUtils.getIdOrThrow;
import static de.caldetix.yana.internal.models.contentproviders.ContentProviderUtils.getPathTokens;
import static de.caldetix.yana.internal.models.contentproviders.ContentProviderUtils.isAllId;
import static de.caldetix.yana.internal.utils.Preconditions.checkArgument;
import static de.caldetix.yana.internal.utils.Preconditions.checkNotNull;
import static de.caldetix.yana.internal.utils.Preconditions.checkState;
import static java.util.Collections.unmodifiableCollection;

/**
 * Content provider for articles.
 */
public final class ArticleContentProvider
        extends SingleItemContentProvider<String, Article, Option<Article>>
        implements IContentItemProvider<Article> {

    /**
     * Guards the query and write blocks of queryAll, insertOrUpdate and remove; queryOne does its
     * lookup without it.
     */
    private final Object mCacheLock = new Object();

    private final IUriParser mUriParser;
    private final IItemUriBuilder mItemUriBuilder;
    private final ISchedulerProvider mSchedulers;

    @Inject
    public ArticleContentProvider(
            final ContentResolver resolver,
            final IUriParser uriParser,
            final IItemUriBuilder itemUriBuilder,
            final ISchedulerProvider schedulers) {
        // The base class receives the same "articles" collection Uri that getContentUri rebuilds
        // later, so the two path segments must be kept identical.
        super(
                resolver,
                Preconditions.get(itemUriBuilder).buildUri("articles"),
                schedulers);

        mSchedulers = Preconditions.get(schedulers);
        mUriParser = Preconditions.get(uriParser);
        mItemUriBuilder = Preconditions.get(itemUriBuilder);
    }

    @Override
    public Option<Article> queryOne(final URI uri) {
        checkNotNull(uri, "Uri cannot be null.");

        // Every public data method repeats this check, so all database and resolver work must be
        // scheduled off the UI thread.
        checkState(!mSchedulers.isUiThread(),
                "Article Provider cannot invoked on a UI thread.");

        // The caller's URI is reduced to its id and rebuilt as an Android item Uri under
        // "articles"; an id that getIdOrThrow cannot extract throws before any query runs.
        final Option<Article> maybeValue =
                queryOne(getUriForId(getIdOrThrow(uri, mUriParser)));

        // Logs all stored articles when the requested one is missing.
        maybeValue.ifNone(
                () -> errorArticleDump(queryList(getContentUri())));

        // The Option is returned unchanged whether or not the dump ran, so a miss costs a
        // full-table query and log but still yields none to the caller.
        return maybeValue;
    }

    /**
     * Gets all the articles available based on the given URI.
     *
     * @param uri The URI that determines the list of the stream..
     * @return The articles for the specified stream(s).
     */
    @Override
    public Collection<Article> queryAll(final URI uri) {
        checkNotNull(uri, "Uri cannot be null.");

        checkState(!mSchedulers.isUiThread(),
                "Article Provider cannot invoked on a UI thread.");

        // Tokens are consumed front to back: the first must be "article", and any left over are
        // treated as stream types.
        final Deque<String> pathTokens = getPathTokens(uri);

        // On an empty path pollFirst yields null, which also fails this equals check and is
        // reported as an invalid identifier.
        if (!"article".equals(pathTokens.pollFirst())) {
            throw new IllegalArgumentException(
                    "Invalid article identifier in: " + uri);
        }

        final String id = getIdOrThrow(uri, mUriParser);

        Collection<Article> result;
        synchronized (mCacheLock) {
            // With only "article" in the path, the id must satisfy isAllId; asking for a single
            // article this way is refused, and callers should use queryOne for that.
            if (pathTokens.isEmpty()) {
                if (!isAllId(id)) {
                    throw new UnsupportedOperationException(
                            "Retrieving Articles other than all and " +
                                    "streams is not allowed.");
                }
                // This branch returns an unmodifiable view, while the stream branch returns a
                // plain ArrayList, so callers must not rely on either being mutable.
                result = unmodifiableCollection(
                        queryList(getContentUri()));
            } else {
                result = new ArrayList<>(10);
                // Results are appended in the order the streams appear in the path. For example,
                // tokens article/news/sports give all news rows, then all sports rows; naming
                // "news" twice would add its rows twice.
                while (!pathTokens.isEmpty()) {
                    result.addAll(
                            unmodifiableCollection(
                                    getArticlesBasedOnStreamType(
                                            pathTokens.pollFirst())));
                }
            }
        }

        return result;
    }

    /**
     * Inserts a new article for the given URI. If the article already
     * exists the article will be updated with the given parameters.
     *
     * @param article The element to be inserted.
     * @param uri The uri of the given element.
     */
    @Override
    public void insertOrUpdate(final Article article, final URI uri) {
        checkNotNull(article, "Article cannot be null.");
        checkNotNull(uri, "Uri cannot be null.");

        checkState(!mSchedulers.isUiThread(),
                "Article Provider cannot invoked on a UI thread.");

        // An element without an id in its uri must not be stored yet.
        if (!getId(uri, mUriParser).isSome() && isInDatabase(article)) {
            // A URI without an id signals a brand-new article, so one that already has a positive
            // databaseId is rejected. When the URI does carry an id, this check is skipped and the
            // call may update an existing row.
            throw new IllegalArgumentException("Cannot insert already existing element. It needs to be a new element: " + uri);
        }

        synchronized (mCacheLock) {
            // The row Uri comes from the article's own id, not from the passed uri, which serves
            // only for the check above and the log. A null result is logged as a warning rather
            // than thrown.
            if (updateIfValueChanged(Pair.create(article, getUriForItem(article))) == null) {
                Logger.warn("Article was not inserted at %s!", uri);
            }
        }
    }

    /**
     * Inserts all the articles in the list.
     *
     * @param articles The articles to be inserted.
     * @param uris The URIs for the given items.
     */
    @Override
    public void insertOrUpdate(
            final Collection<Article> articles,
            final Collection<URI> uris) {

        checkNotNull(articles, "Items cannot be null.");
        checkNotNull(uris, "Uris cannot be null.");

        checkState(!mSchedulers.isUiThread(),
                "Article Provider cannot invoked on a UI thread.");

        // Only the counts are compared; each row Uri below is derived from the article's id,
        // exactly as in the single-item overload.
        checkArgument(articles.size() == uris.size(),
                "URLs have to match items");

        synchronized (mCacheLock) {
            // The whole batch runs under one lock hold. A failed article produces a warning and
            // the loop carries on with the rest.
            for (final Article article : articles) {
                final Uri uri = getUriForItem(article);
                if (updateIfValueChanged(Pair.create(article, uri)) == null) {
                    Logger.warn("Article was not inserted at %s!", uri);
                }
            }
        }
    }

    /**
     * Removes the items defined in the given URI.
     *
     * @param uri The URI for the given item to be removed.
     */
    @Override
    public void remove(final URI uri) {
        checkNotNull(uri, "Uri cannot be null.");

        checkState(!mSchedulers.isUiThread(),
                "Article Provider cannot invoked on a UI thread.");

        final Deque<String> pathTokens = getPathTokens(uri);

        if (!"article".equals(pathTokens.pollFirst())) {
            throw new IllegalArgumentException(
                    "Invalid article identifier in: " + uri);
        }

        final String id = getIdOrThrow(uri, mUriParser);
        synchronized (mCacheLock) {
            // An all-id deletes either every row or one stream's rows; any other id deletes just
            // that item's Uri, whatever stream tokens follow.
            if (isAllId(id)) {
                if (pathTokens.isEmpty()) {
                    removeAll();
                } else {
                    // Only the token directly after "article" is used. For example, article/news
                    // with an all-id deletes rows whose article_stream_type is "news".
                    final String[] args = new String[1];

                    // The deque was checked to be non-empty, so pollFirst returns a real token
                    // here.
                    args[0] = String.valueOf(pathTokens.pollFirst());

                    remove(getContentUri(),
                            "article_stream_type" +
                            " = ?", args);
                }
            } else {
                remove(getUriForId(id));
            }
        }
    }

    @Override
    public Observable<URI> getChangesStream() {
        // Exposes the inherited content-change stream as this provider's change notifications.
        return getContentChangesStream();
    }

    /**
     * Gets articles based on the stream type.
     *
     * @param streamType - determines the stream.
     * @return The list of articles associated with the stream.
     */
    private List<Article> getArticlesBasedOnStreamType(final String streamType) {
        // A count of 0 means no LIMIT clause is added in getArticles.
        return getArticles(streamType, 0);
    }

    /**
     * Gets articles based on the stream type.
     *
     * @param streamType - determines the stream.
     * @param count The maximum items count, no limit if not positive.
     * @return The list of articles associated with the stream.
     */
    private List<Article> getArticles(
            final String streamType,
            final int count) {

        // Rows come back in ascending _id order.
        String sortOrder = "_id" + " ASC";
        if (count > 0) {
            // The limit is appended to the sort-order string, so it relies on the provider placing
            // that string at the end of the generated SQL. For example, count 5 gives "_id ASC
            // LIMIT 5".
            sortOrder += " LIMIT " + count;
        }

        // The stream type is bound as a selection argument instead of being concatenated into the
        // WHERE text.
        final String[] args = new String[1];
        args[0] = streamType;

        return queryList(getContentUri(), getProjection(),
                "article_stream_type" + " = ?", args,
                sortOrder);
    }

    @Override
    protected Uri getUriForId(final String id) {
        // Item Uris are keyed by the article's string id, not by its numeric databaseId.
        return mItemUriBuilder.buildUri("articles", id);
    }

    @Override
    protected Uri getUriForItem(final Article item) {
        return getUriForId(item.id());
    }

    @Override
    protected Option<Article> getEmptyValue() {
        // This none is what queryOne's ifNone branch reacts to when the lookup finds nothing.
        return Option.none();
    }

    @Override
    protected Option<Article> getNullSafe(final Article value) {
        return Option.ofObj(value);
    }

    @Override
    protected Uri getContentUri() {
        return mItemUriBuilder.buildUri("articles");
    }

    @Override
    protected String[] getProjection() {
        // read looks columns up by name, so their order here does not matter. However, every
        // column that read uses must appear in this list, otherwise getColumnIndex returns -1.
        return new String[]{
            "_id",
            "article_id",
            "article_title",
            "article_preview",
            "article_url",
            "article_image_url",
            "article_external_id",
            "article_content_type",
            "article_source",
            "article_source_id",
            "article_stream_type",
            "article_kind",
            "article_publish_time",
            "article_note_type",
            "article_note_type_localized_name",
            "article_premium",
            "article_timestamp",
            "article_category",
            "article_metadata",
            "author_name",
            "show_image",
            "short_title",
            "source_intro"
        };
    }

    @Override
    protected Article read(final Cursor cursor) {
        checkNotNull(cursor);

        // article_premium is a three-state value: -1 means unknown and becomes Option.NONE, values
        // above 0 become true, and 0 becomes false.
        final int isPaidValue = cursor.getInt(
                cursor.getColumnIndex("article_premium"));

        // Note type is assembled from two columns by a helper before the builder chain starts.
        final Option<NoteType> noteType = getArticleNoteType(cursor);

            // Publish time is stored as -1 when absent, and the filter keeps only positive values,
            // so -1 or 0 reads back as none. showImage is true only for the exact value 1, while
            // the timestamp is wrapped as stored.
            return Article.builder()
                    .databaseId(cursor.getLong(
                            cursor.getColumnIndex("_id")))
                    .id(getString(cursor,
                            "article_id"))
                    .imageUrl(getStringOption(cursor,
                            "article_image_url"))
                    .url(getString(cursor,
                            "article_url"))
                    .previewText(getString(cursor,
                            "article_preview"))
                    .title(getString(cursor,
                            "article_title"))
                    .shortTitle(getStringOption(cursor,
                        "short_title"))
                    .source(getString(cursor,
                            "article_source"))
                    .sourceId(getStringOption(cursor,
                            "article_source_id"))
                    .streamType(getString(cursor,
                            "article_stream_type"))
                    .kind(getString(cursor,
                            "article_kind"))
                    .publishTime(Option
                            .ofObj(cursor.getLong(
                                    cursor.getColumnIndex("article_publish_time")))
                                    .filter(time -> time > 0)
                            .map(Date::new))
                    .noteType(noteType)
                    .isPaid(isPaidValue == -1 ?
                            Option.NONE : Option.ofObj(isPaidValue > 0))
                    .metadata(getStringOption(cursor,
                            "article_metadata")
                            .map(Metadata::create))
                    .author(getStringOption(cursor,
                            "author_name"))
                    .showImage(cursor.getInt(cursor.getColumnIndex("show_image")) == 1)
                    .categoryId(getStringOption(cursor, "article_category"))
                    .externalId(getStringOption(cursor, "article_external_id"))
                    .contentType(getStringOption(cursor, "article_content_type"))
                    .timestamp(Option.ofObj(cursor.getLong(cursor.getColumnIndex("article_timestamp"))))
                    .sourceIntro(getStringOption(cursor, "source_intro"))
                    .build();
    }

    @Override
    protected ContentValues getContentValuesForItem(final Article article) {
        checkNotNull(article);

        // The timestamp is the time of this write, not a value from the article, so each insert or
        // update refreshes article_timestamp.
        final Long timestamp = new Date().getTime();
        final ContentValues cv = new ContentValues();
        cv.put("article_id", article.id());
        cv.put("article_title", article.title());
        cv.put("article_preview", article.previewText());
        cv.put("article_url", article.url());
        cv.put("article_image_url", getContentValue(article.imageUrl()));
        cv.put("article_external_id", getContentValue(article.externalId()));
        cv.put("article_content_type", getContentValue(article.contentType()));
        cv.put("article_source", article.source());
        cv.put("article_source_id", getContentValue(article.sourceId()));
        cv.put("article_stream_type", article.streamType());
        cv.put("article_kind", article.kind());
        // An absent publish time is written as -1, which read's positive-only filter turns back
        // into none.
        cv.put("article_publish_time", article
                .publishTime()
                .matchUnsafe(
                        Date::getTime,
                        () -> -1L));
        // Note type is split into an id column and a localized-name column, which
        // getArticleNoteType joins again when reading.
        cv.put("article_note_type", getContentValue(
                article.noteType().map(NoteType::id)));
        cv.put("article_note_type_localized_name", getContentValue(
                article.noteType().flatMap(NoteType::localizedName)));
        // Encodes the three states that read expects: 1 for paid, 0 for free and -1 for unknown.
        cv.put("article_premium", article.isPaid().matchUnsafe(
                isPaid -> isPaid ? 1 : 0,
                () -> -1));
        cv.put("article_timestamp", timestamp);
        cv.put("article_category", getContentValue(article.categoryId()));
        cv.put("article_metadata", getContentValue(
                article.metadata().map(Metadata::json)));
        // An absent author is written as an empty string directly, unlike the other optional
        // columns, which go through getContentValue.
        cv.put("author_name",
                article.author()
                        .orDefault(() -> ""));
        cv.put("show_image", Long.valueOf(getContentValue(article.showImage())));
        cv.put("short_title", getContentValue(article.shortTitle()));
        cv.put("source_intro", getContentValue(article.sourceIntro()));
        return cv;
    }

    /**
     * The localized name is read only when a note type id exists; with no id the result is none
     * even if a name column holds a value.
     */
    private static Option<NoteType> getArticleNoteType(final Cursor cursor) {
        return getStringOption(
                cursor,
                "article_note_type")
                .map(id -> NoteType.create(
                        id,
                        getStringOption(
                                cursor,
                                "article_note_type_localized_name")));
    }

    /**
     * Dumps all the queried articles from the ContentProvider.
     * This method will be initiated only if the requested article
     * has not been found.
     *
     * @param articles The articles in the database / content provider.
     */
    private static void errorArticleDump(final Collection<Article> articles) {
        // The buffer is pre-sized at an estimate of 900 characters per article; this is only a
        // capacity hint, not a limit.
        final StringBuilder result = new StringBuilder(articles.size() * 900);
        for (final Article next : articles) {
            result.append(next).append('\n');
        }
        // The article list is written at debug level, one line per article using its toString.
        Logger.debug("Dump of the current articles (count %1s): \n %2s",
                articles.size(), result);
    }

    /**
     * Checks if the article already exists in the database
     *
     * @param article to check
     * @return if the article is in the database
     */
    private static boolean isInDatabase(final Article article) {
        // A positive databaseId means the article was read from a stored row; 0 or less marks an
        // article that has never been stored.
        return article.databaseId() > 0L;
    }
}
