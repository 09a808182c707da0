/*
 * Factory behind the IStore<Article> binding. get() wraps both store Providers in Lazy through
 * DoubleCheck.lazy and passes them to provideArticleStore, which resolves only the one it picks,
 * so the other store is never requested from its Provider.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.caldetix.yana.internal.beans.Article;
import de.caldetix.yana.internal.models.stores.interfaces.IStore;

import javax.inject.Provider;

/**
 * Factory for {@link StoreModule#provideArticleStore(Lazy, Lazy)}
 */
@SuppressWarnings({
        "PMD",
        "rawtypes",
        "JavadocMethod",
        "JavadocVariable",
        "JavadocParagraph"
})
public final class StoreModule_ProvideArticleStoreFactory implements Factory<IStore<Article>> {
    private final StoreModule module;
    private final Provider<ArticleStore> articleProvider;
    private final Provider<ArticleContentStore> articleContentStoreProvider;

    public StoreModule_ProvideArticleStoreFactory(
            StoreModule module,
            Provider<ArticleStore> articleProvider,
            Provider<ArticleContentStore> articleContentStoreProvider) { 
        // The asserts take effect only with assertions enabled.
        assert module != null;
        this.module = module;
        assert articleProvider != null;
        this.articleProvider = articleProvider;
        assert articleContentStoreProvider != null;
        this.articleContentStoreProvider = articleContentStoreProvider;
  }

    @Override
    public IStore<Article> get() {
        // New Lazy wrappers are made on each get() call, so DoubleCheck's memoizing covers that
        // one call only.
        return Preconditions.checkNotNull(module.provideArticleStore(DoubleCheck.lazy(articleProvider), DoubleCheck.lazy(articleContentStoreProvider)), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IStore<Article>> create(
            StoreModule module,
            Provider<ArticleStore> articleProvider,
            Provider<ArticleContentStore> articleContentStoreProvider) {
        return new StoreModule_ProvideArticleStoreFactory(module, articleProvider, articleContentStoreProvider);
    }

    /** Proxies {@link StoreModule#provideArticleStore(Lazy, Lazy)}. */
    public static IStore<Article> proxyProvideArticleStore(
            StoreModule instance,
            Object articleStore,
            Lazy<ArticleContentStore> articleContentStore) {
        // articleStore is typed Object and cast to raw Lazy, so any other argument fails with
        // ClassCastException, and its element type goes unchecked.
        return instance.provideArticleStore((Lazy) articleStore, articleContentStore);
    }
}
