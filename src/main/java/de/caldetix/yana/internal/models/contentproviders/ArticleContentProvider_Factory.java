/*
 * Builds ArticleContentProvider instances for Dagger. Each get() pulls one value from each of four
 * providers, passes them to the constructor, then hands the new object to the members injector
 * before returning it. The providers are kept and called again on every get(), so whether
 * dependencies are shared depends on how those providers are scoped. create() only wraps the
 * constructor.
 */
package de.caldetix.yana.internal.models.contentproviders;

import android.content.ContentResolver;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import de.caldetix.yana.internal.models.schematic.IItemUriBuilder;
import de.caldetix.yana.internal.parsers.interfaces.IUriParser;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import javax.inject.Provider;

public final class ArticleContentProvider_Factory implements Factory<ArticleContentProvider> {
  /**
   * Applied after construction to fill any injectable fields or methods of the new
   * ArticleContentProvider.
   */
  private final MembersInjector<ArticleContentProvider> articleContentProviderMembersInjector;

  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<IUriParser> uriParserProvider;

  private final Provider<IItemUriBuilder> itemUriBuilderProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public ArticleContentProvider_Factory(
      MembersInjector<ArticleContentProvider> articleContentProviderMembersInjector,
      Provider<ContentResolver> contentResolverProvider,
      Provider<IUriParser> uriParserProvider,
      Provider<IItemUriBuilder> itemUriBuilderProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    // These asserts only run when assertions are enabled, so otherwise a null argument is accepted
    // here and fails later inside get().
    assert articleContentProviderMembersInjector != null;
    this.articleContentProviderMembersInjector = articleContentProviderMembersInjector;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert uriParserProvider != null;
    this.uriParserProvider = uriParserProvider;
    assert itemUriBuilderProvider != null;
    this.itemUriBuilderProvider = itemUriBuilderProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ArticleContentProvider get() {
    // The constructor receives its four dependencies first and member injection runs afterwards,
    // so injected members are not yet set while the ArticleContentProvider constructor executes.
    return MembersInjectors.injectMembers(
        articleContentProviderMembersInjector,
        new ArticleContentProvider(
            contentResolverProvider.get(),
            uriParserProvider.get(),
            itemUriBuilderProvider.get(),
            schedulerProvider.get()));
  }

  /**
   * Static entry point that gives the same result as calling the constructor directly.
   */
  public static Factory<ArticleContentProvider> create(
      MembersInjector<ArticleContentProvider> articleContentProviderMembersInjector,
      Provider<ContentResolver> contentResolverProvider,
      Provider<IUriParser> uriParserProvider,
      Provider<IItemUriBuilder> itemUriBuilderProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    return new ArticleContentProvider_Factory(
        articleContentProviderMembersInjector,
        contentResolverProvider,
        uriParserProvider,
        itemUriBuilderProvider,
        schedulerProvider);
  }
}
