/*
 * Dagger module that binds each store interface to a concrete store, built from an item provider
 * and the shared ISchedulerProvider. Some bindings return an instance that another method already
 * provides, so the interface and the concrete type resolve to the same singleton. The Article
 * binding chooses between two implementations through a constant.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.Lazy;
import dagger.Provides;

import de.caldetix.yana.internal.beans.Article;
import de.caldetix.yana.internal.beans.BlackListed;
import de.caldetix.yana.internal.beans.Category;
import de.caldetix.yana.internal.beans.SelectedArticles;
import de.caldetix.yana.internal.beans.Source;
import de.caldetix.yana.internal.beans.User;
import de.caldetix.yana.internal.models.ArticleInterest;
import de.caldetix.yana.internal.models.contentproviders.IContentItemProvider;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.models.stores.interfaces.ISingleItemStore;
import de.caldetix.yana.internal.models.stores.interfaces.IStore;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import javax.inject.Singleton;

@dagger.Module
public final class StoreModule {

    /**
     * Fixed at true, so provideArticleStore always returns ArticleContentStore; set to false,
     * IStore<Article> becomes ArticleStore.
     */
    private static final boolean USE_CONTENT_PROVIDER_STORE = true;

    @Provides
    @Singleton
    ISingleItemStore<User> provideSingleUserStore(
        final IItemProvider<User> contentProvider, final ISchedulerProvider schedulers) {

        return new UserStore(contentProvider, schedulers);
    }

    /**
     * Returns the ISingleItemStore<User> singleton, so both User bindings share one UserStore and
     * its value cache.
     */
    @Provides
    @Singleton
    IStore<User> provideUserStore(
        final ISingleItemStore<User> store) {

        return store;
    }

    /**
     * CategoryStore is shared the same way: injecting either type gives the one instance built
     * below.
     */
    @Provides
    @Singleton IStore<Category> provideCategoryStoreInterface(
        final CategoryStore store) {

        return store;
    }

    @Provides
    @Singleton
    CategoryStore provideCategoryStore(
        final IItemProvider<Category> contentProvider, final ISchedulerProvider schedulers) {

        return new CategoryStore(contentProvider, schedulers);
    }

    @Provides
    @Singleton
    IStore<BlackListed> provideBlackListedStore(
        final IItemProvider<BlackListed> contentProvider, final ISchedulerProvider schedulers) {

        return new BlackListedStore(contentProvider, schedulers);
    }

    @Provides
    @Singleton
    IStore<Article> provideArticleStore(
        final Lazy<ArticleStore> articleStore,
        final Lazy<ArticleContentStore> articleContentStore) {

        // Both arguments are Lazy, so get() is called only on the branch taken and only that store
        // is constructed.
        return USE_CONTENT_PROVIDER_STORE
            ? articleContentStore.get()
            : articleStore.get();
    }

    /**
     * ArticleContentStore and SelectedArticlesStore take an IContentItemProvider, while the other
     * stores take a plain IItemProvider.
     */
    @Provides
    @Singleton
    ArticleContentStore provideArticleContentStore(
        final IContentItemProvider<Article> contentProvider, final ISchedulerProvider schedulers) {

        return new ArticleContentStore(contentProvider, schedulers);
    }

    @Provides
    @Singleton
    IStore<ArticleInterest> provideArticleInterestStore(
        final IItemProvider<ArticleInterest> contentProvider, final ISchedulerProvider schedulers) {

        return new ArticleInterestStore(contentProvider, schedulers);
    }

    @Provides
    @Singleton
    IStore<Source> provideBlacklistedSourcesStore(
        final IItemProvider<Source> contentProvider, final ISchedulerProvider schedulers) {

        return new BlacklistedSourcesStore(contentProvider, schedulers);
    }

    @Provides
    @Singleton
    IStore<SelectedArticles> provideSelectedArticlesStore(
        final IContentItemProvider<SelectedArticles> contentProvider, final ISchedulerProvider schedulers) {

        return new SelectedArticlesStore(contentProvider, schedulers);
    }
}
