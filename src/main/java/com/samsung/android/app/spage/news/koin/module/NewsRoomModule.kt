/*
 * Defines a Koin module that supplies the news database and nine DAOs, all as singletons. The
 * database definition builds it from the Android context held by the Koin container. Each DAO
 * definition resolves that same database with get and calls one of its accessors, so every DAO
 * comes from one shared database instance. Resolving any DAO therefore creates the database first
 * if it does not exist yet, and the container must have an Android context registered by then.
 */
package com.samsung.android.app.spage.news.koin.module

import com.samsung.android.app.spage.news.data.db.CategoryDao
import com.samsung.android.app.spage.news.data.db.EditionDao
import com.samsung.android.app.spage.news.data.db.LocalRegionDao
import com.samsung.android.app.spage.news.data.db.MiniPageBgDao
import com.samsung.android.app.spage.news.data.db.NewsBgColorDao
import com.samsung.android.app.spage.news.data.db.NewsRoom
import com.samsung.android.app.spage.news.data.db.NewsRoom.NewsRoomDatabase
import com.samsung.android.app.spage.news.data.db.PollDao
import com.samsung.android.app.spage.news.data.db.PublisherDao
import com.samsung.android.app.spage.news.data.db.PublisherVisitDao
import com.samsung.android.app.spage.news.data.db.ThumbsUpDao
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object NewsRoomModule {
    /**
     * The module block runs as soon as the object is initialised, so the definitions are
     * registered here, but none of their lambdas run until a type is first requested.
     */
    private val newsRoomModule = module {
        defineNewsRoomModule(this)
    }

    /**
     * Returns the same Module object on every call, so every caller shares one definition list.
     */
    fun getNewsRoomModule(): Module {
        return newsRoomModule
    }

    /**
     * Each single is keyed by its declared type and built lazily once per container. The lambda
     * receives the resolution parameters as it.
     */
    private fun defineNewsRoomModule(module: Module){
        module.single<NewsRoomDatabase> {
            createNewsRoomDatabase(it)
        }

        module.single<LocalRegionDao> {
            createNewsSourceProvider(it)
        }

        module.single<CategoryDao> {
            createNewsHeaderDao(it)
        }

        module.single<PublisherDao> {
            createNewsSourceDao(it)
        }

        module.single<EditionDao> {
            createNewsFavoriteDao(it)
        }

        module.single<MiniPageBgDao> {
            createNewsArticleDao(it)
        }

        module.single<PublisherVisitDao> {
            createNewsHistoryDao(it)
        }

        module.single<PollDao> {
            createNewsReadDao(it)
        }

        module.single<NewsBgColorDao> {
            createNewsChannelDao(it)
        }

        module.single<ThumbsUpDao> {
            createNewsSettingsDao(it)
        }
    }

    /**
     * The database is built only once because its definition is a single; later requests reuse
     * that instance.
     */
    private fun Scope.createNewsRoomDatabase(parametersHolder: ParametersHolder): NewsRoomDatabase {
        return NewsRoom.buildDatabase(androidContext())
    }

    /**
     * Like every DAO helper below, this resolves the singleton database and calls its accessor, so
     * requesting a DAO first can trigger the database build.
     */
    private fun Scope.createNewsSourceProvider(parametersHolder: ParametersHolder): LocalRegionDao {
        return get<NewsRoomDatabase>().localRegionDao()
    }

    private fun Scope.createNewsHeaderDao(parametersHolder: ParametersHolder): CategoryDao {
        return get<NewsRoomDatabase>().categoryDao()
    }

    private fun Scope.createNewsSourceDao(parametersHolder: ParametersHolder): PublisherDao {
        return get<NewsRoomDatabase>().publisherDao()
    }

    private fun Scope.createNewsFavoriteDao(parametersHolder: ParametersHolder): EditionDao {
        return get<NewsRoomDatabase>().editionDao()
    }

    private fun Scope.createNewsArticleDao(parametersHolder: ParametersHolder): MiniPageBgDao {
        return get<NewsRoomDatabase>().miniPageBgDao()
    }

    private fun Scope.createNewsHistoryDao(parametersHolder: ParametersHolder): PublisherVisitDao {
        return get<NewsRoomDatabase>().publisherVisitDao()
    }

    private fun Scope.createNewsReadDao(parametersHolder: ParametersHolder): PollDao {
        return get<NewsRoomDatabase>().pollDao()
    }

    private fun Scope.createNewsChannelDao(parametersHolder: ParametersHolder): NewsBgColorDao {
        return get<NewsRoomDatabase>().newsBgColorDao()
    }

    /**
     * The DAO returned here shares the database instance that the other eight DAOs use.
     */
    private fun Scope.createNewsSettingsDao(parametersHolder: ParametersHolder): ThumbsUpDao {
        return get<NewsRoomDatabase>().thumbsUpDao()
    }
}
