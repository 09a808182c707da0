/*
 * Exposes an ISingleItemStore of User as an IStore of User through StoreModule.provideUserStore.
 * Its input has the type that StoreModule_ProvideSingleUserStoreFactory returns. No state is kept
 * beyond the module and the one Provider.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.caldetix.yana.internal.beans.User;
import de.caldetix.yana.internal.models.stores.interfaces.ISingleItemStore;
import de.caldetix.yana.internal.models.stores.interfaces.IStore;

import javax.inject.Provider;

public final class StoreModule_ProvideUserStoreFactory implements Factory<IStore<User>> {
  private final StoreModule module;

  private final Provider<ISingleItemStore<User>> userStoreProvider;

  public StoreModule_ProvideUserStoreFactory(
      StoreModule module,
      Provider<ISingleItemStore<User>> userStoreProvider) {
    assert module != null;
    this.module = module;
    assert userStoreProvider != null;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public IStore<User> get() {
    // The single-item store is fetched from its Provider on each call. A null result from the
    // module is rejected with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUserStore(userStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IStore<User>> create(
      StoreModule module,
      Provider<ISingleItemStore<User>> userStoreProvider) {
    return new StoreModule_ProvideUserStoreFactory(module, userStoreProvider);
  }

  /** Proxies {@link StoreModule#provideUserStore(ISingleItemStore)}. */
  public static IStore<User> proxyProvideUserStore(
      StoreModule instance,
      ISingleItemStore<User> userStore) {
    // Calls the module directly with a store already in hand, skipping the null check.
    return instance.provideUserStore(userStore);
  }
}
