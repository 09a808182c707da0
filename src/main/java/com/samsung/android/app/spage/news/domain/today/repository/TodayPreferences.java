/*
 * Today preferences: an enabled setter and an opened flag, read directly or as a flow.
 */
package com.samsung.android.app.spage.news.domain.today.repository;

import kotlinx.coroutines.flow.Flow;

public interface TodayPreferences {
    Flow<Boolean> observeTodayOpened();

    void setTodayEnabled(boolean enabled);

    void setTodayOpened(Boolean value);

    boolean isTodayOpened();
}
