package com.samsung.android.app.spage.news.data.homelauncher.datasource;

import kotlin.coroutines.Continuation;

/**
 * Each launcher source exposes an id, a title, and a per-country data load.
 */
public interface HomeLauncherDataSource {
    String getLauncherId();

    String getLauncherTitle();

    /**
     * Suspend function: the return value may be the coroutine suspension marker instead of data.
     */
    Object loadLauncherData(String countryCode, Continuation continuation);
}
