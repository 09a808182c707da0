/*
 * Supplies the IStore of SelectedArticles. Unlike the other stores here, its item source is an
 * IContentItemProvider, not an IItemProvider. On each get() the content item provider and the
 * scheduler provider are resolved from their Providers and passed to
 * StoreModule.provideSelectedArticlesStore. The result is checked for null before it is returned.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.caldetix.yana.internal.beans.SelectedArticles;
import de.caldetix.yana.internal.models.contentproviders.IContentItemProvider;
import de.caldetix.yana.internal.models.stores.interfaces.IStore;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import javax.inject.Provider;

public final class StoreModule_ProvideSelectedArticlesStoreFactory
    implements Factory<IStore<SelectedArticles>> {
  private final StoreModule module;

  private final Provider<IContentItemProvider<SelectedArticles>> selectedArticleProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public StoreModule_ProvideSelectedArticlesStoreFactory(
      StoreModule module,
      Provider<IContentItemProvider<SelectedArticles>> selectedArticleProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    // The asserts guard the arguments only when the JVM has assertions enabled. Otherwise a null
    // would first surface when get() dereferences it.
    assert module != null;
    this.module = module;
    assert selectedArticleProvider != null;
    this.selectedArticleProvider = selectedArticleProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public IStore<SelectedArticles> get() {
    // The content item provider is resolved first and the scheduler provider second. Each call
    // goes through the module again, so any sharing comes from the Providers or the module.
    return Preconditions.checkNotNull(
        module.provideSelectedArticlesStore(
          selectedArticleProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IStore<SelectedArticles>> create(
      StoreModule module,
      Provider<IContentItemProvider<SelectedArticles>> selectedArticleProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    // Behaves the same as the constructor. It exists so callers can get a Factory-typed instance
    // through a static method.
    return new StoreModule_ProvideSelectedArticlesStoreFactory(
        module, selectedArticleProvider, schedulerProvider);
  }

  /**
   * Proxies
   * {@link StoreModule#provideSelectedArticlesStore(IContentItemProvider, ISchedulerProvider)}.
   */
  public static IStore<SelectedArticles> proxyProvideSelectedArticlesStore(
      StoreModule instance,
      IContentItemProvider<SelectedArticles> selectedArticleProvider,
      ISchedulerProvider schedulerProvider) {
    // Takes resolved instances and returns the module's result as is, without the
    // NullPointerException check applied in get().
    return instance.provideSelectedArticlesStore(selectedArticleProvider, schedulerProvider);
  }
}
