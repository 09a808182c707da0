/*
 * Contract for notice popups: Flows observe available notice items and per-popup state, suspending
 * calls toggle popups, mark one shown by id and save a popup, and clearNoticePopup drops stored
 * data synchronously.
 */
package com.samsung.android.app.spage.news.domain.config.repository;

import com.samsung.android.app.spage.news.domain.config.entity.NoticeItem;
import com.samsung.android.app.spage.news.domain.config.entity.NoticePopup;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface NoticePopupRepository {
    Flow<List<NoticeItem>> observeNoticePopup();

    Object setNoticePopupEnabled(boolean enabled, Continuation continuation);

    Flow<List<NoticePopup>> observeNoticePopupState();

    Object markNoticePopupShown(String popupId, boolean shown, Continuation continuation);

    void clearNoticePopup();

    Object saveNoticePopup(NoticePopup noticePopup, Continuation continuation);
}
