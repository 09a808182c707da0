package com.samsung.android.app.spage.news.koin;

import com.samsung.android.app.spage.news.koin.module.NewsRoomModule;
import com.samsung.android.app.spage.news.koin.module.PodcastDownloaderModuleKt;
import com.samsung.android.app.spage.news.koin.module.PushKoinModuleKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.koin.core.module.Module;

public abstract class AppModules {
    /**
     * Built once at class load. Modules sit in the order written: the first two news modules are
     * joined by plus, then each plus appends the next module or module list, ending with the widget
     * module.
     * Until the classes that they bind are built, the news, news 2, briefing, news 3, news 4,
     * weather, consent, news detail, tip card, analytics, app, app rating and widget modules wait on
     * build/not-yet-built.txt; each goes back into this list, in its place, as it lands.
     */
    public static final List<Module> modules = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.listOf(PushKoinModuleKt.getPushModule()), NewsRoomModule.INSTANCE.getNewsRoomModule()), PodcastDownloaderModuleKt.getPodcastDownloaderModule());

    /**
     * Returns the same list on every call, so all callers share one instance.
     */
    public static final List<Module> getModules() {
        return modules;
    }
}
