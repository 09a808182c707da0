/*
 * Contract for recording notice popup history rows, observing them, and pruning old ones by
 * timestamp.
 */
package com.samsung.android.app.spage.news.data.config.db;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface NoticePopupHistoryDao {
    void deleteOlderThan(long timeStamp);

    Flow<List<NoticePopupHistory>> getAll();

    void insert(NoticePopupHistory noticePopupHistory);
}
