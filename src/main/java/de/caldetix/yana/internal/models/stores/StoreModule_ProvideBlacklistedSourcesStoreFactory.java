/*
 * Supplies the IStore of blacklisted Source items. On each get() it resolves an item provider and
 * a scheduler provider and hands them to StoreModule.provideBlacklistedSourcesStore. The module
 * instance and both Providers are fixed at construction, and nothing is cached here between calls.
 * The element type is Source, as with any other Source store, so only the Provider given for
 * blacklistedSourcesProvider decides which items this store sees.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.caldetix.yana.internal.beans.Source;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.models.stores.interfaces.IStore;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import javax.inject.Provider;

public final class StoreModule_ProvideBlacklistedSourcesStoreFactory implements Factory<IStore<Source>> {
  private final StoreModule module;

  private final Provider<IItemProvider<Source>> blacklistedSourcesProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public StoreModule_ProvideBlacklistedSourcesStoreFactory(
      StoreModule module,
      Provider<IItemProvider<Source>> blacklistedSourcesProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    // The null checks are asserts, so they apply only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert blacklistedSourcesProvider != null;
    this.blacklistedSourcesProvider = blacklistedSourcesProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public IStore<Source> get() {
    // Both Providers are asked afresh on every call. Building a store per call or reusing one is
    // decided by them and by the module, not here.
    return Preconditions.checkNotNull(
        module.provideBlacklistedSourcesStore(
          blacklistedSourcesProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IStore<Source>> create(
      StoreModule module,
      Provider<IItemProvider<Source>> blacklistedSourcesProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    // Gives the same result as calling the constructor, but typed as the Factory interface.
    return new StoreModule_ProvideBlacklistedSourcesStoreFactory(
        module, blacklistedSourcesProvider, schedulerProvider);
  }

  /**
   * Proxies {@link StoreModule#provideBlacklistedSourcesStore(IItemProvider, ISchedulerProvider)}.
   */
  public static IStore<Source> proxyProvideBlacklistedSourcesStore(
      StoreModule instance,
      IItemProvider<Source> blacklistedSourcesProvider,
      ISchedulerProvider schedulerProvider) {
    // Skips the Providers and the null check and calls the module method directly.
    return instance.provideBlacklistedSourcesStore(blacklistedSourcesProvider, schedulerProvider);
  }
}
