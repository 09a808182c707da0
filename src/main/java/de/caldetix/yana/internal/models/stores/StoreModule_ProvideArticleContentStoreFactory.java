/*
 * Factory behind StoreModule's ArticleContentStore binding. get() pulls an item provider and a
 * scheduler provider from their Providers and passes them to provideArticleContentStore. create
 * builds the same factory as the constructor, and the static proxy calls the module method
 * directly with instances already in hand.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.caldetix.yana.internal.beans.Article;
import de.caldetix.yana.internal.models.contentproviders.IContentItemProvider;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import javax.inject.Provider;

/**
 * Factory for {@link StoreModule#provideArticleContentStore(IContentItemProvider, ISchedulerProvider)}
 */
@SuppressWarnings({
        "PMD",
        "rawtypes",
        "JavadocMethod",
        "JavadocVariable",
        "JavadocParagraph"
})
public final class StoreModule_ProvideArticleContentStoreFactory implements Factory<ArticleContentStore> {
    private final StoreModule module;
    private final Provider<IContentItemProvider<Article>> itemProvider;
    private final Provider<ISchedulerProvider> schedulerProvider;

    public StoreModule_ProvideArticleContentStoreFactory(
            StoreModule module,
            Provider<IContentItemProvider<Article>> itemProvider,
            Provider<ISchedulerProvider> schedulerProvider) { 
        // These asserts run only when the JVM has assertions enabled; otherwise a null is stored
        // and fails later in get().
        assert module != null;
        this.module = module;
        assert itemProvider != null;
        this.itemProvider = itemProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
  }

    @Override 
    public ArticleContentStore get() {
        // Each call fetches fresh dependencies and calls the module again, so this factory keeps
        // no instance; a null result is rejected with the message shown.
        return Preconditions.checkNotNull(module.provideArticleContentStore(itemProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ArticleContentStore> create(
            StoreModule module,
            Provider<IContentItemProvider<Article>> itemProvider,
            Provider<ISchedulerProvider> schedulerProvider) {
        return new StoreModule_ProvideArticleContentStoreFactory(module, itemProvider, schedulerProvider);
    }

    /** Proxies {@link StoreModule#provideArticleContentStore(IContentItemProvider, ISchedulerProvider)}. */
    public static ArticleContentStore proxyProvideArticleContentStore(StoreModule instance, IContentItemProvider<Article> contentProvider, ISchedulerProvider schedulers) {
      // No Providers are involved and the returned store is not null-checked.
      return instance.provideArticleContentStore(contentProvider, schedulers);
    }
}
