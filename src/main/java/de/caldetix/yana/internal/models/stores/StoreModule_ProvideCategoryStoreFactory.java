/*
 * Yields a concrete CategoryStore rather than an interface type. The Category item provider and
 * the scheduler provider are each resolved from a Provider and passed to
 * StoreModule.provideCategoryStore. The concrete type lets another binding, which wants a
 * CategoryStore, take this result and expose it as an interface.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.caldetix.yana.internal.beans.Category;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import javax.inject.Provider;

public final class StoreModule_ProvideCategoryStoreFactory implements Factory<CategoryStore> {
  private final StoreModule module;

  private final Provider<IItemProvider<Category>> categoryProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public StoreModule_ProvideCategoryStoreFactory(
      StoreModule module,
      Provider<IItemProvider<Category>> categoryProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    // These checks run only with assertions enabled.
    assert module != null;
    this.module = module;
    assert categoryProvider != null;
    this.categoryProvider = categoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CategoryStore get() {
    // Resolution order is category provider, then scheduler provider. A null result from the
    // module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideCategoryStore(categoryProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CategoryStore> create(
      StoreModule module,
      Provider<IItemProvider<Category>> categoryProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    // Static entry point that returns the Factory interface type instead of the concrete class.
    return new StoreModule_ProvideCategoryStoreFactory(
        module, categoryProvider, schedulerProvider);
  }

  /** Proxies {@link StoreModule#provideCategoryStore(IItemProvider, ISchedulerProvider)}. */
  public static CategoryStore proxyProvideCategoryStore(
      StoreModule instance,
      IItemProvider<Category> categoryProvider,
      ISchedulerProvider schedulerProvider) {
    // Passes instances that are already built straight to the module, with no Provider lookup and
    // no null check.
    return instance.provideCategoryStore(categoryProvider, schedulerProvider);
  }
}
