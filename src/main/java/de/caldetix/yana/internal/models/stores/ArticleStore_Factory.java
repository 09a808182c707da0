/*
 * Builds ArticleStore instances for dependency injection. Each get() call asks the two Providers
 * for a fresh item provider and scheduler, constructs the store with them, then passes it through
 * the members injector before returning it. The static create method wires the three Providers
 * into a new factory.
 */
package de.caldetix.yana.internal.models.stores;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import de.caldetix.yana.internal.beans.Article;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import javax.inject.Provider;

public final class ArticleStore_Factory implements Factory<ArticleStore> {
  private final MembersInjector<ArticleStore> articleStoreMembersInjector;

  private final Provider<IItemProvider<Article>> itemProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public ArticleStore_Factory(
      MembersInjector<ArticleStore> articleStoreMembersInjector,
      Provider<IItemProvider<Article>> itemProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    assert articleStoreMembersInjector != null;
    this.articleStoreMembersInjector = articleStoreMembersInjector;
    assert itemProvider != null;
    this.itemProvider = itemProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ArticleStore get() {
    // Member injection runs on the already constructed store, so any injected fields are set only
    // after the constructor has finished.
    return MembersInjectors.injectMembers(
        articleStoreMembersInjector,
        new ArticleStore(itemProvider.get(), schedulerProvider.get()));
  }

  public static Factory<ArticleStore> create(
      MembersInjector<ArticleStore> articleStoreMembersInjector,
      Provider<IItemProvider<Article>> itemProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    return new ArticleStore_Factory(articleStoreMembersInjector, itemProvider, schedulerProvider);
  }
}
