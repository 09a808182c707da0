package com.samsung.android.app.spage.news.koin;

import com.samsung.android.app.spage.news.koin.module.AppModuleKt;
import com.samsung.android.app.spage.news.koin.module.AppRatingModule;
import com.samsung.android.app.spage.news.koin.module.BriefingModule;
import com.samsung.android.app.spage.news.koin.module.NewsAnalyticsModule;
import com.samsung.android.app.spage.news.koin.module.NewsConsentKoinModules;
import com.samsung.android.app.spage.news.koin.module.NewsDetailKoinModule;
import com.samsung.android.app.spage.news.koin.module.NewsKoinModule;
import com.samsung.android.app.spage.news.koin.module.NewsKoinModule2;
import com.samsung.android.app.spage.news.koin.module.NewsKoinModule3;
import com.samsung.android.app.spage.news.koin.module.NewsKoinModule4;
import com.samsung.android.app.spage.news.koin.module.NewsRoomModule;
import com.samsung.android.app.spage.news.koin.module.PodcastDownloaderModule;
import com.samsung.android.app.spage.news.koin.module.PushKoinModule;
import com.samsung.android.app.spage.news.koin.module.TipCardKoinModule;
import com.samsung.android.app.spage.news.koin.module.WeatherModule;
import com.samsung.android.app.spage.news.koin.module.WidgetModule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AppModules {
    /**
     * Built once at class load. Modules sit in the order written: the first two news modules are
     * joined by h, then each plus appends the next module or module list, ending with the widget
     * module.
     */
    public static final List modules = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(NewsKoinModule.getNewsModule().h(NewsKoinModule2.getNewsModule()), PushKoinModule.getPushModule()), BriefingModule.getBriefingModule()), NewsRoomModule.INSTANCE.getNewsRoomModule()), NewsKoinModule3.getModule()), NewsKoinModule4.INSTANCE.getModule()), WeatherModule.getLazyWeatherModule()), PodcastDownloaderModule.getModule()), NewsConsentKoinModules.getLazyNewsModule()), NewsDetailKoinModule.INSTANCE.getModule()), TipCardKoinModule.getTipCardModule()), NewsAnalyticsModule.getModule()), AppModuleKt.getAppModule()), AppRatingModule.getLazyModule()), WidgetModule.INSTANCE.getWidgetModule());

    /**
     * Returns the same list on every call, so all callers share one instance.
     */
    public static final List getModules() {
        return modules;
    }
}
