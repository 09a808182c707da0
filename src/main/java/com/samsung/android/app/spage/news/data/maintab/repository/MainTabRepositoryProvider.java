/*
 * Singleton factory that hands out MainTabRepository instances.
 */
package com.samsung.android.app.spage.news.data.maintab.repository;

import com.samsung.android.app.spage.news.domain.maintab.MainTabRepository;

public final class MainTabRepositoryProvider {
    public static final MainTabRepositoryProvider INSTANCE = new MainTabRepositoryProvider();

    /**
     * Each call builds a new MainTabRepositoryImpl; nothing is cached between calls.
     */
    public final MainTabRepository createMainTabRepository() {
        return new MainTabRepositoryImpl();
    }
}
