/*
 * Turns a CategoryStore, the type that StoreModule_ProvideCategoryStoreFactory yields, into an
 * IStore of Category through StoreModule.provideCategoryStoreInterface. It holds only the module
 * and one Provider, and get() asks that Provider again on every call.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.caldetix.yana.internal.beans.Category;
import de.caldetix.yana.internal.models.stores.interfaces.IStore;

import javax.inject.Provider;

public final class StoreModule_ProvideCategoryStoreInterfaceFactory
    implements Factory<IStore<Category>> {
  private final StoreModule module;

  private final Provider<CategoryStore> categoryStoreProvider;

  public StoreModule_ProvideCategoryStoreInterfaceFactory(
      StoreModule module,
      Provider<CategoryStore> categoryStoreProvider) {
    assert module != null;
    this.module = module;
    assert categoryStoreProvider != null;
    this.categoryStoreProvider = categoryStoreProvider;
  }

  @Override
  public IStore<Category> get() {
    // Whether this returns the same CategoryStore object or another one is up to the module
    // method. A null result becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideCategoryStoreInterface(categoryStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IStore<Category>> create(
      StoreModule module,
      Provider<CategoryStore> categoryStoreProvider) {
    return new StoreModule_ProvideCategoryStoreInterfaceFactory(module, categoryStoreProvider);
  }

  /**
   * Proxies {@link StoreModule#provideCategoryStoreInterface(CategoryStore)}.
   */
  public static IStore<Category> proxyProvideCategoryStoreInterface(
      StoreModule instance,
      CategoryStore categoryStore) {
    // Direct call with a CategoryStore already in hand, skipping the null check.
    return instance.provideCategoryStoreInterface(categoryStore);
  }
}
