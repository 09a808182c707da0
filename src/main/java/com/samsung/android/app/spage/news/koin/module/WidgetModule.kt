/*
 * Groups the widget bindings into one Koin module exposed through the WidgetModule object, binding
 * data-layer interfaces to their implementations and registering two UI helpers that take the
 * Android context.
 */
package com.samsung.android.app.spage.news.koin.module

import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.news.ui.widget.NewsWidgetController3
import com.samsung.android.app.spage.news.data.widget.datasource.NewsWidgetRemoteDataSource
import com.samsung.android.app.spage.news.data.widget.datasource.WidgetNewsDataSource
import com.samsung.android.app.spage.news.data.widget.repository.NewsWidgetRepositoryImpl
import com.samsung.android.app.spage.news.domain.widget.repository.WidgetRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object WidgetModule {
    val widgetModule = module {
        // ── Data Layer ──
        single<WidgetNewsDataSource> {
            NewsWidgetRemoteDataSource()
        }
        single<WidgetRepository> {
            NewsWidgetRepositoryImpl()
        }

        // ── UI Layer ──
        single {
            // Bound by its concrete type with no interface, so callers must inject
            // NewsWidgetManager itself, and one instance is shared by all of them.
            NewsWidgetManager(androidContext())
        }
        single {
            NewsWidgetController3(androidContext())
        }
    }
}
