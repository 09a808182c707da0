/*
 * Implements the public facade by delegating. Screen-opening calls go to the IUpdayProvider,
 * opening an article goes to the IArticleManager, and the teaser stream comes from an
 * INewsProvider. The Context constructor assembles the real graph: an ArticleDataModel backed by
 * two stores that read through content providers at one base URI. The five-argument constructor
 * accepts any implementation of each collaborator, such as the mock provider. getCustomNews joins
 * the provider's stream with a fetch request and hands both schedulers to RxCall.
 */
package de.caldetix.yana.paperdude;

import android.content.Context;
import android.net.Uri;

import com.google.c.f;

import de.caldetix.yana.internal.models.contentproviders.ArticleContentProvider;
import de.caldetix.yana.internal.models.contentproviders.SelectedArticlesProvider;
import de.caldetix.yana.internal.models.stores.ArticleContentStore;
import de.caldetix.yana.internal.models.stores.SelectedArticlesStore;
import de.caldetix.yana.internal.parsers.UriParser;
import de.caldetix.yana.internal.providers.SchedulerProvider;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;
import de.caldetix.yana.internal.utils.Preconditions;

import java.util.Collection;
import java.util.Collections;

import rx.c_2;
import rx.f_2;
import rx.g.a_2;

final class PaperDudeImpl extends PaperDude {

    /**
     * Each of the two content providers gets its own ContentItemUriBuilder, parsed from this same
     * base.
     */
    private static final String BASE_CONTENT_URI = "content://de.caldetix.yana.zeropage.provider.UpdayContentProvider";

    private final IArticleManager mArticleManager;
    private final INewsProvider mNewsProvider;
    private final IUpdayProvider mUpdayProvider;
    private final f_2 mWorkScheduler;
    private final f_2 mCallbackScheduler;

    PaperDudeImpl
            (
                    IUpdayProvider updayProvider,
                    INewsProvider newsProvider,
                    IArticleManager articleManager,
                    f_2 workScheduler,
                    f_2 callbackScheduler
            )
    {
        // Each collaborator passes through Preconditions.get before it is stored, and all five
        // fields are final, so they stay fixed for the life of the instance.
        mUpdayProvider = Preconditions.get(updayProvider);
        mNewsProvider = Preconditions.get(newsProvider);
        mArticleManager = Preconditions.get(articleManager);
        mWorkScheduler = Preconditions.get(workScheduler);
        mCallbackScheduler = Preconditions.get(callbackScheduler);
    }

    /**
     * The same updayProvider instance serves the openX delegation and the ArticleManager. The
     * callback scheduler is bound to whichever thread runs this constructor, and
     * PaperDudeSchedulers.callingThread prepares a Looper there if the thread has none. So create
     * the instance on the thread that should receive results.
     */
    PaperDudeImpl(Context context, IUpdayProvider updayProvider)
    {
        this(
                updayProvider,
                PaperDudeImpl.getDataModel(Preconditions.get(context), new SchedulerProvider()),
                new ArticleManager(updayProvider),
                a_2.d(),
                PaperDudeSchedulers.callingThread());  // Callback on calling thread
    }

    /**
     * Both stores and both underlying content providers share the one ISchedulerProvider passed
     * in.
     */
    private static INewsProvider getDataModel(Context context, ISchedulerProvider provider) {
        return new ArticleDataModel
                (
                     new ArticleContentStore(getArticlesProvider(context, provider), provider),
                     new SelectedArticlesStore(getSelectedArticlesProvider(context, provider), provider)
                );
    }

    private static ArticleContentProvider getArticlesProvider(Context context, ISchedulerProvider provider) {
        return new ArticleContentProvider
                (
                    context.getContentResolver(),
                    new UriParser(),
                    new ContentItemUriBuilder(Uri.parse(BASE_CONTENT_URI)),
                    provider
                );
    }

    private static SelectedArticlesProvider getSelectedArticlesProvider(Context context, ISchedulerProvider provider) {
        return new SelectedArticlesProvider
                (
                        context.getContentResolver(),
                        new UriParser(),
                        new ContentItemUriBuilder(Uri.parse(BASE_CONTENT_URI)),
                        provider,
                        new f()
                );
    }

    @Override
    public Call<Collection<ArticleTeaser>> getCustomNews() {
        c_2<Collection<ArticleTeaser>> stream = getCustomNewsTeasersOnceAndStream();
        // Copying the field into a local lets the lambda capture only the manager rather than
        // this.
        IArticleManager articleManager = mArticleManager;
        return RxCall.from(
                stream
                        .a(() -> articleManager.fetchCustomNews()), // trigger a fetch of custom news
                mWorkScheduler,
                mCallbackScheduler
        );
    }

    @Override
    public void openHome() {
        mUpdayProvider.openHome();
    }

    @Override
    public void openArticle(ArticleTeaser teaser) {
        // A null teaser throws NullPointerException at teaser.id(), before any check on the id.
        mArticleManager.openArticle(Preconditions.get(teaser.id()));
    }

    @Override
    public void openInterests() {
        mUpdayProvider.openInterests();
    }

    @Override
    public void openSettings() {
        mUpdayProvider.openSettings();
    }

    @Override
    public void openEdition() {
        mUpdayProvider.openEdition();
    }

    @Override
    public void openFeedback() {
        mUpdayProvider.openFeedback();
    }

    @Override
    public void openLegal() {
        mUpdayProvider.openLegal();
    }

    private c_2<Collection<ArticleTeaser>> getCustomNewsTeasersOnceAndStream() {
        // Collections.unmodifiableCollection wraps the provider's lists, so subscribers get
        // read-only views. It also widens the type from List to Collection to match the public
        // signature.
        return mNewsProvider
                .getCustomNewsOnceAndStream()
                .g(Collections::unmodifiableCollection);
    }
}
