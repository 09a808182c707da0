package com.samsung.android.app.spage.news.koin;

import com.samsung.android.app.spage.news.koin.module.AppModuleKtKt;
import com.samsung.android.app.spage.news.koin.module.AppRatingModuleKt;
import com.samsung.android.app.spage.news.koin.module.BriefingModuleKt;
import com.samsung.android.app.spage.news.koin.module.NewsConsentKoinModules;
import com.samsung.android.app.spage.news.koin.module.NewsKoinModule2Kt;
import com.samsung.android.app.spage.news.koin.module.NewsKoinModule3;
import com.samsung.android.app.spage.news.koin.module.NewsKoinModule4;
import com.samsung.android.app.spage.news.koin.module.NewsKoinModuleKt;
import com.samsung.android.app.spage.news.koin.module.NewsRoomModule;
import com.samsung.android.app.spage.news.koin.module.PodcastDownloaderModuleKt;
import com.samsung.android.app.spage.news.koin.module.PushKoinModuleKt;
import com.samsung.android.app.spage.news.koin.module.WeatherModuleKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.koin.core.module.Module;

public abstract class AppModules {
    /**
     * Built once at class load. Modules sit in the order written: the first two news modules are
     * joined by plus, then each plus appends the next module or module list, ending with the widget
     * module.
     * Until the classes that they bind are built, the news detail, tip card, analytics and widget
     * modules wait on build/not-yet-built.txt; each goes back into this list, in its place, as it
     * lands.
     */
    public static final List<Module> modules = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(NewsKoinModuleKt.getNewsModule().plus(NewsKoinModule2Kt.getNewsModule2()), PushKoinModuleKt.getPushModule()), BriefingModuleKt.getBriefingModule()), NewsRoomModule.INSTANCE.getNewsRoomModule()), NewsKoinModule3.INSTANCE.getModule()), NewsKoinModule4.INSTANCE.getNewsModule()), WeatherModuleKt.getLazyWeatherModule()), PodcastDownloaderModuleKt.getPodcastDownloaderModule()), NewsConsentKoinModules.INSTANCE.getLazyNewsModule()), AppModuleKtKt.getAppModule()), AppRatingModuleKt.getLazyModule());

    /**
     * Returns the same list on every call, so all callers share one instance.
     */
    public static final List<Module> getModules() {
        return modules;
    }
}
