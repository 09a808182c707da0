/*
 * Builds SelectedArticlesProvider instances for Dagger's dependency graph. The constructor keeps
 * one Provider per constructor argument plus a MembersInjector. Each get() pulls a value from
 * every Provider, constructs the object, then runs member injection on it. create() is the static
 * entry point and only forwards to the constructor.
 */
package de.caldetix.yana.internal.models.contentproviders;

import android.content.ContentResolver;

import com.google.c.f;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import de.caldetix.yana.internal.models.schematic.IItemUriBuilder;
import de.caldetix.yana.internal.parsers.interfaces.IUriParser;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;

import javax.inject.Provider;

public final class SelectedArticlesProvider_Factory implements Factory<SelectedArticlesProvider> {
  private final MembersInjector<SelectedArticlesProvider>
      selectedArticlesProviderMembersInjector;

  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<IUriParser> uriParserProvider;

  private final Provider<IItemUriBuilder> itemUriBuilderProvider;

  private final Provider<ISchedulerProvider> spProvider;

  private final Provider<f> gsonProvider;

  public SelectedArticlesProvider_Factory(
      MembersInjector<SelectedArticlesProvider> selectedArticlesProviderMembersInjector,
      Provider<ContentResolver> contentResolverProvider,
      Provider<IUriParser> uriParserProvider,
      Provider<IItemUriBuilder> itemUriBuilderProvider,
      Provider<ISchedulerProvider> spProvider,
      Provider<f> gsonProvider) {  
    // Java asserts only run when assertions are enabled, so otherwise a null argument is stored
    // and fails later, at the first get().
    assert selectedArticlesProviderMembersInjector != null;
    this.selectedArticlesProviderMembersInjector = selectedArticlesProviderMembersInjector;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert uriParserProvider != null;
    this.uriParserProvider = uriParserProvider;
    assert itemUriBuilderProvider != null;
    this.itemUriBuilderProvider = itemUriBuilderProvider;
    assert spProvider != null;
    this.spProvider = spProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SelectedArticlesProvider get() {  
    // Builds a new SelectedArticlesProvider on every call: constructor injection happens first,
    // then the MembersInjector fills injected fields, and the same instance is returned. The
    // arguments are passed in the order the SelectedArticlesProvider constructor expects.
    return MembersInjectors.injectMembers(
        selectedArticlesProviderMembersInjector,
        new SelectedArticlesProvider(
            contentResolverProvider.get(),
            uriParserProvider.get(),
            itemUriBuilderProvider.get(),
            spProvider.get(),
            gsonProvider.get()));
  }

  /**
   * Takes the same six arguments in the same order as the constructor and does nothing beyond
   * wrapping them in a new factory.
   */
  public static Factory<SelectedArticlesProvider> create(
      MembersInjector<SelectedArticlesProvider> selectedArticlesProviderMembersInjector,
      Provider<ContentResolver> contentResolverProvider,
      Provider<IUriParser> uriParserProvider,
      Provider<IItemUriBuilder> itemUriBuilderProvider,
      Provider<ISchedulerProvider> spProvider,
      Provider<f> gsonProvider) {  
    return new SelectedArticlesProvider_Factory(
        selectedArticlesProviderMembersInjector,
        contentResolverProvider,
        uriParserProvider,
        itemUriBuilderProvider,
        spProvider,
        gsonProvider);
  }
}
