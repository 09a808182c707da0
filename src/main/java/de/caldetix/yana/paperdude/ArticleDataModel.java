/*
 * Joins two stores into teaser lists. The selected-articles store, read under ALL_CUSTOM_NEWS_ID,
 * yields records whose first element holds SelectedArticle entries. Each entry's id is looked up
 * in the article store to build an ArticleTeaser. Failures surface as SelectedArticlesException
 * from throwOnFailure or, for anything else, as IllegalStateException from getError.
 */
package de.caldetix.yana.paperdude;

import de.caldetix.yana.internal.beans.Article;
import de.caldetix.yana.internal.beans.SelectedArticle;
import de.caldetix.yana.internal.beans.SelectedArticles;
import de.caldetix.yana.internal.beans.SelectedArticlesFailure;
import de.caldetix.yana.internal.models.Id;
import de.caldetix.yana.internal.models.stores.interfaces.IStore;
import de.caldetix.yana.internal.rx.Transformers;
import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;
import de.caldetix.yana.paperdude.exceptions.SelectedArticlesException;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import rx.c_2;

final class ArticleDataModel implements INewsProvider
{
    static final Id ALL_CUSTOM_NEWS_ID = Id.from("selectedArticles");

    private final IStore<Article> mArticleStore;
    private final IStore<SelectedArticles> mSelectedArticlesStore;

    ArticleDataModel(IStore<Article> articleStore, IStore<SelectedArticles> selectedArticlesStore)
    {
        mArticleStore = Preconditions.get(articleStore);
        mSelectedArticlesStore = Preconditions.get(selectedArticlesStore);
    }

    @Override
    public c_2<List<ArticleTeaser>> getCustomNewsOnceAndStream()
    {
        // The SelectedArticle list read for ALL_CUSTOM_NEWS_ID is handed to getChosenArticlesOnce,
        // and getError is the Throwable handler that narrows failures to two exception types.
        return getLatestOnceAndStream(ALL_CUSTOM_NEWS_ID)
                .k(this::getChosenArticlesOnce)
                .h(ArticleDataModel::getError); // TRANSLATE ERRORS
    }

    final c_2<List<ArticleTeaser>> getChosenArticlesOnce(List<SelectedArticle> list)
    {
        return c_2.a(list)
                .a(this::getArticleTeaser)
                .l();
    }

    final c_2<ArticleTeaser> getArticleTeaser(SelectedArticle article)
    {
        // Title, source and the other article fields come from the Article found under the entry's
        // id, while label and the new flag come from the SelectedArticle itself.
        return getArticleWhenAvailable(Id.from(article.getId()))
                .g(u -> ArticleTeaser.create(u, article.getLabel(), article.isNew()));
    }

    private c_2<List<SelectedArticle>> getLatestOnceAndStream(Id articleListId)
    {
        // Only the stream half goes through throwOnFailure, so a failure held in a record read by
        // getLatestSuccessfulItemsOnce is not raised from that half.
        return getLatestSuccessfulItemsOnce(articleListId).e(getStreamAndThrowOnFailure(articleListId));
    }

    private c_2<List<SelectedArticle>> getLatestSuccessfulItemsOnce(Id articleListId)
    {
        // An empty collection of records is filtered out, and when several are present only the
        // first one from the iterator is used.
        return mSelectedArticlesStore.getAllOnce(articleListId)
                .c(items -> !items.isEmpty())
                .g(items -> items.iterator().next())
                .g(SelectedArticles::selectedArticles)
                .b(Collections.emptyList());
    }

    private c_2<Article> getArticleWhenAvailable(Id articleId)
    {
        return mArticleStore.getOnceAndStream(articleId)
                .a(1) // only the first
                .i(ign -> Option.none()) // return none instead of exception
                .a(Transformers.choose());
    }

    private c_2<List<SelectedArticle>> getStreamAndThrowOnFailure(Id articleListId)
    {
        // Uses the same empty filter and first-record choice as the stored read, but hands each
        // chosen record to throwOnFailure before its list is read.
        return mSelectedArticlesStore.getAllStream(articleListId)
                .c(items -> !items.isEmpty())
                .g(items -> items.iterator().next())
                .b(ArticleDataModel::throwOnFailure)
                .g(SelectedArticles::selectedArticles);
    }

    static c_2<List<ArticleTeaser>> getError(Throwable t)
    {
        // A SelectedArticlesException passes through unchanged; any other Throwable, such as a
        // NullPointerException, is wrapped as IllegalStateException "Unable to retrieve articles."
        // with the original as its cause.
        return c_2.a(t instanceof SelectedArticlesException ? t : getInternalException(t));
    }

    private static IllegalStateException getInternalException(Throwable t)
    {
        return new IllegalStateException("Unable to retrieve articles.", t);
    }

    /**
     * Throws only when failure() holds a value; a record without a failure returns normally.
     */
    static void throwOnFailure(SelectedArticles selectedArticles)
    {
        // TRANSLATE ERRORS
        selectedArticles.failure().ifSome(
                articleFailure -> {
                    throw new SelectedArticlesException(articleFailure);
                }
        );
    }
}
