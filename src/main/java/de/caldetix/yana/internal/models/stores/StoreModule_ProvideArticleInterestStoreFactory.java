/*
 * Factory behind the IStore<ArticleInterest> binding. It holds the module and Providers for the
 * item provider and the scheduler source, and get() resolves both and calls
 * provideArticleInterestStore. The static create method builds the same factory as the
 * constructor, and the proxy method calls the module directly with instances already in hand.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.caldetix.yana.internal.models.ArticleInterest;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.models.stores.interfaces.IStore;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import javax.inject.Provider;

/**
 * Factory for {@link StoreModule#provideArticleInterestStore(IItemProvider, ISchedulerProvider)}
 */
@SuppressWarnings({
        "PMD",
        "rawtypes",
        "JavadocMethod",
        "JavadocVariable",
        "JavadocParagraph"
})
public final class StoreModule_ProvideArticleInterestStoreFactory implements Factory<IStore<ArticleInterest>> {
    private final StoreModule module;
    private final Provider<IItemProvider<ArticleInterest>> articleInterestProvider;
    private final Provider<ISchedulerProvider> schedulerProvider;

    public StoreModule_ProvideArticleInterestStoreFactory(
            StoreModule module,
            Provider<IItemProvider<ArticleInterest>> articleInterestProvider,
            Provider<ISchedulerProvider> schedulerProvider) { 
        // These checks fire only when assertions are enabled at runtime, so null arguments
        // otherwise surface only in get().
        assert module != null;
        this.module = module;
        assert articleInterestProvider != null;
        this.articleInterestProvider = articleInterestProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
  }

    @Override 
    public IStore<ArticleInterest> get() {
        // Dependencies are resolved in argument order on every call and the module is called again
        // each time, so this factory does not cache; a null from the module becomes an error
        // through checkNotNull.
        return Preconditions.checkNotNull(module.provideArticleInterestStore(articleInterestProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IStore<ArticleInterest>> create(
            StoreModule module,
            Provider<IItemProvider<ArticleInterest>> articleInterestProvider,
            Provider<ISchedulerProvider> schedulerProvider) {
        return new StoreModule_ProvideArticleInterestStoreFactory(module, articleInterestProvider, schedulerProvider);
    }

    /** Proxies {@link StoreModule#provideArticleInterestStore(IItemProvider, ISchedulerProvider)}. */
    public static IStore<ArticleInterest> proxyProvideArticleInterestStore(StoreModule instance, IItemProvider<ArticleInterest> contentProvider, ISchedulerProvider schedulers) {
      // Unlike get(), this path applies no null check to the returned store.
      return instance.provideArticleInterestStore(contentProvider, schedulers);
    }
}
