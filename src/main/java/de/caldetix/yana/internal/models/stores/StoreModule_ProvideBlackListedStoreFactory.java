/*
 * Builds an IStore of BlackListed items by taking an item provider and a scheduler provider from
 * their Providers and passing both to StoreModule.provideBlackListedStore. Each get() asks both
 * Providers again and calls the module again, so whether callers share one store depends on those
 * Providers and the module.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.caldetix.yana.internal.beans.BlackListed;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.models.stores.interfaces.IStore;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import javax.inject.Provider;

public final class StoreModule_ProvideBlackListedStoreFactory implements Factory<IStore<BlackListed>> {
  private final StoreModule module;

  private final Provider<IItemProvider<BlackListed>> blackListedProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public StoreModule_ProvideBlackListedStoreFactory(
      StoreModule module,
      Provider<IItemProvider<BlackListed>> blackListedProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    // These asserts run only when the JVM has assertions enabled. Without that, a null argument is
    // stored and fails later, inside get().
    assert module != null;
    this.module = module;
    assert blackListedProvider != null;
    this.blackListedProvider = blackListedProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public IStore<BlackListed> get() {
    // The item provider is resolved before the scheduler provider. If the module returns null,
    // checkNotNull throws a NullPointerException with this message instead of handing the null on.
    return Preconditions.checkNotNull(
        module.provideBlackListedStore(blackListedProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IStore<BlackListed>> create(
      StoreModule module,
      Provider<IItemProvider<BlackListed>> blackListedProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    return new StoreModule_ProvideBlackListedStoreFactory(
        module, blackListedProvider, schedulerProvider);
  }

  /** Proxies {@link StoreModule#provideBlackListedStore(IItemProvider, ISchedulerProvider)}. */
  public static IStore<BlackListed> proxyProvideBlackListedStore(
      StoreModule instance,
      IItemProvider<BlackListed> blackListedProvider,
      ISchedulerProvider schedulerProvider) {
    // The caller supplies instances that are already resolved, and the result is returned without
    // the null check that get() applies.
    return instance.provideBlackListedStore(blackListedProvider, schedulerProvider);
  }
}
