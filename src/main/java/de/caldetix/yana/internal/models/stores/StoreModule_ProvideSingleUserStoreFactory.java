/*
 * Supplies an ISingleItemStore of User from a User item provider and a scheduler provider through
 * StoreModule.provideSingleUserStore. Its result is the ISingleItemStore type that
 * StoreModule_ProvideUserStoreFactory takes as input. Every get() resolves both Providers again
 * and calls the module again.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.caldetix.yana.internal.beans.User;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.models.stores.interfaces.ISingleItemStore;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import javax.inject.Provider;

public final class StoreModule_ProvideSingleUserStoreFactory implements Factory<ISingleItemStore<User>> {
  private final StoreModule module;

  private final Provider<IItemProvider<User>> userProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public StoreModule_ProvideSingleUserStoreFactory(
      StoreModule module,
      Provider<IItemProvider<User>> userProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    // These checks are active only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ISingleItemStore<User> get() {
    // The user provider is resolved before the scheduler provider. A null from the module becomes
    // a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideSingleUserStore(userProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISingleItemStore<User>> create(
      StoreModule module,
      Provider<IItemProvider<User>> userProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    // Static equivalent of the constructor, typed as Factory.
    return new StoreModule_ProvideSingleUserStoreFactory(
        module, userProvider, schedulerProvider);
  }

  /**
   * Proxies {@link StoreModule#provideSingleUserStore(IItemProvider, ISchedulerProvider)}.
   */
  public static ISingleItemStore<User> proxyProvideSingleUserStore(
      StoreModule instance,
      IItemProvider<User> userProvider,
      ISchedulerProvider schedulerProvider) {
    // Bypasses the Providers and the null check.
    return instance.provideSingleUserStore(userProvider, schedulerProvider);
  }
}
