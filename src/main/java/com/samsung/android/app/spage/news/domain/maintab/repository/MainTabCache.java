/*
 * Declares a string-keyed store of SessionState values, with removal of one key, full clearing and
 * a separate sweep for expired entries.
 */
package com.samsung.android.app.spage.news.domain.maintab.repository;

import com.samsung.android.app.spage.news.domain.common.entity.SessionState;

public interface MainTabCache {
    SessionState get(String key);
    void put(String key, SessionState state);
    void remove(String key);
    void clear();
    void evictExpired();
}
